/*
 * Callback base for request results. onStart and onFinish do nothing by default; subclasses must
 * implement onSuccess and onFailure.
 */
package com.td.macaupay.sdk.tool.httpclient;

import org.apache.http.Header;

/**
 * 请求结果回调：onStart，然后 onSuccess 或 onFailure，最后 onFinish，都在主线程。
 */
public abstract class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
