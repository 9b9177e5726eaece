/*
 * No network request is made. Each post schedules a main-thread Runnable that calls onStart, then
 * onFailure with status 0 and a ConnectException, then onFinish. The Runnable is tagged with the
 * Context, or with NO_CONTEXT when none is given, so cancelRequests can drop the pending callbacks
 * of one Context.
 */
package com.td.macaupay.sdk.tool.httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.net.ConnectException;

/**
 * 支付服务的请求客户端。本版本不连接支付服务器：每个请求都以无连接（statusCode 0）失败结束，交易不会完成。
 */
public class AsyncHttpClient {

    private static final Object NO_CONTEXT = new Object();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        post(null, url, params, responseHandler);
    }

    public void post(Context context, final String url, RequestParams params,
            final AsyncHttpResponseHandler responseHandler) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                responseHandler.onStart();
                responseHandler.onFailure(0, null, null, new ConnectException("支付服务不可用: " + url));
                responseHandler.onFinish();
            }
        }, context != null ? context : NO_CONTEXT, SystemClock.uptimeMillis());
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        // A null context removes every pending callback, including those tagged NO_CONTEXT.
        handler.removeCallbacksAndMessages(context);
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        handler.removeCallbacksAndMessages(null);
    }
}
