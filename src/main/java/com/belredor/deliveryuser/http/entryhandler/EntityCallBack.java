package com.belredor.deliveryuser.http.entryhandler;

/** 下载的时候回调 */
public interface EntityCallBack {
	/**每次下载完触发
	 * 
	 * @param total 总的大小
	 * @param current 当前已经下载的大小
	 */
	public void callBack(long total, long current);
}
