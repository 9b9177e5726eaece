/*
 * Adapts an OkHttp callback into ReqCallBack results. Outcomes are classified on OkHttp's thread,
 * then successCallBack or failedCallBack posts the work to the supplied Handler, so the listener
 * runs on that handler's thread. Successful bodies are parsed with Gson into the class given at
 * construction, and the status/isOk or code/isCode fields choose between onReqSuccess and
 * onReqFailed.
 */
package com.bellatro.frameworkxutil.http.requestCallback;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.util.NetworkUtil;
import com.bellatro.frameworkxutil.util.StringUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JsonCallback<T> implements Callback
{

    public static final String TAG = "BellaTro";
    private Context context;
    private Gson mGson;
    private ReqCallBack<T> mListener;
    private Handler mDeliveryHandler;
    /**
     * Gson target type, which must be JsonResponse or a subclass, since the parsed object is cast
     * to JsonResponse; a ClassCastException ends up as the generic failure.
     */
    private Class<?> mClass;

    public JsonCallback(Context context, Handler handler, ReqCallBack<T> mListener, Class<?> clzz)
    {
        this.context = context;
        this.mGson = new Gson();
        this.mListener = mListener;
        this.mClass = clzz;
        this.mDeliveryHandler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        // Transport failures carry an empty status, and the message depends only on whether
        // NetworkUtil reports a connection.
        if (!NetworkUtil.checkConnection(context))
        {
            failedCallBack("", "当前网络无法连接服务器，请检查网络设置", mListener);
        } else
        {
            failedCallBack("", "网络异常", mListener);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        if (response.isSuccessful())
        {
            // string() reads the whole body before posting, so the Runnable captures only the
            // text.
            final String result = response.body().string();
            Log.i(TAG, "result--->" + call.request().url().toString() + "：" + result);
            successCallBack(result, mListener);
        } else
        {
            // The unread body is closed here so the connection is released on non-2xx responses.
            response.close();
            failedCallBack("", "网络异常", mListener);
        }
    }

    private <T> void successCallBack(final String result, final ReqCallBack<T> callback)
    {
        // parsing and delivery both run on the delivery handler
        mDeliveryHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    try
                    {
                        // If Gson yields null (for example on an empty body), the condition's
                        // second half still calls getCode() on it, and the NullPointerException
                        // caught below is reported as the generic network error.
                        JsonResponse jsonResponse = (JsonResponse) mGson.fromJson(result.toString(), mClass);
                        // Success means status set and isOk, or code set and isCode. If neither
                        // status nor code is set, it is reported as a generic network error.
                        if (jsonResponse != null && !StringUtil.isEmpty(jsonResponse.getStatus()) && jsonResponse.isOk() || !StringUtil.isEmpty(jsonResponse.getCode()) && jsonResponse.isCode())
                        {
                            callback.onReqSuccess(jsonResponse);
                        } else if (!StringUtil.isEmpty(jsonResponse.getStatus()))
                        {
                            // Failures prefer status paired with getMessage(), and code with
                            // getMsg() is used only when status is empty.
                            failedCallBack(jsonResponse.getStatus(), jsonResponse.getMessage(), callback);
                        } else if (!StringUtil.isEmpty(jsonResponse.getCode()))
                        {
                            failedCallBack(jsonResponse.getCode(), jsonResponse.getMsg(), callback);
                        } else
                        {
                            failedCallBack("", "网络异常", callback);
                        }

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        // failedCallBack posts again, so the failure reaches the listener in a
                        // later handler message, not within this run.
                        failedCallBack("", "网络异常", callback);
                    }
                }
            }
        });
    }

    private <T> void failedCallBack(final String status, final String errorMsg, final ReqCallBack<T> callback)
    {
        mDeliveryHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    // The connection is checked at delivery time, so any failure, including a
                    // server-reported error, also shows the offline toast when no connection
                    // exists.
                    if (!NetworkUtil.checkConnection(context))
                    {
                        Toast.makeText(context, "当前网络无法连接服务器，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                    callback.onReqFailed(status, errorMsg);
                }
            }
        });
    }
}
