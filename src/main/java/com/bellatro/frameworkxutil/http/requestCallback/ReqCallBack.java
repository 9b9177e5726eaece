/*
 * Listener JsonCallback calls on its handler thread with the parsed response or a status/code and
 * message.
 */
package com.bellatro.frameworkxutil.http.requestCallback;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;

public interface ReqCallBack<T>
{
    /**
     * 响应成功
     */
    void onReqSuccess(JsonResponse result);

    /**
     * 响应失败
     */
    void onReqFailed(String errorCode, String errorMsg);
}
