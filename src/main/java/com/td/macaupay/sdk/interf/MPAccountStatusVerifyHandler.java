package com.td.macaupay.sdk.interf;

public interface MPAccountStatusVerifyHandler {
	/**
	 * 返回验证结果
	 * @param errCode
	 * @param retMsg
	 */
	public void onResult(int errCode, String retMsg);
}
