package com.td.macaupay.sdk.interf;

/**
 * 交易结果返回接口
 *
 */
public abstract class MPTradeStatusListener {

    public void onUnionPayStart(String trade_no) {

    }

    /**
     * 支付成功后回调，onSuccess方法已经被onUnionPayFinish方法替代
     * @Deprecated Use {@link #onUnionPayFinish(String)} instead
     * @param errCode
     * @param msg
     */
    @Deprecated
    public void onSuccess(int errCode, String msg) {
    }

    /**
     * @param errCode
     * @param msg
     */
    public void onFailed(int errCode, String msg) {

    }
    
    public abstract void onUnionPayFinish(String trade_no);

}
