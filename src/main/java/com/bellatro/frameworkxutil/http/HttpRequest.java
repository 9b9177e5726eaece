/*
 * Sends asynchronous form POST, GET and multipart upload requests through one shared OkHttpClient.
 * Each public method builds its body or query, then passes the address through serverUrl, which
 * may redirect it to the server set in a system property, and through newRequest, which adds the
 * saved identity headers and the time header. enqueue then hands the call to okhttp with a
 * JsonCallback that is given a main-looper handler and the response class. The instance is created
 * lazily and shared.
 */
package com.bellatro.frameworkxutil.http;

import android.os.Handler;
import android.os.Looper;

import com.bellatro.frameworkxutil.http.bean.ContantTime;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.JsonCallback;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.DeliveryUserApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * okhttp 异步请求，结果经 JsonCallback 在主线程回调。
 * 每个请求带上保存的登录身份（header sessionId、authorization、token）；
 * 系统属性 delivery.server 设置时，请求发往该地址（保留路径和参数）。
 */
public class HttpRequest
{
    public static final String SERVER_PROPERTY = "delivery.server";
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
    private static final String[] IDENTITY = {"sessionId", "authorization", "token"};
    private static HttpRequest instance;
    private OkHttpClient mOkHttpClient;

    private HttpRequest()
    {
        // Connecting gives up after 15 seconds; reads and writes each time out after 30 seconds
        // without progress.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two threads calling at the same first moment cannot build two clients.
     */
    public static synchronized HttpRequest getInstance()
    {
        if (instance == null)
        {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * POST，参数以表单提交
     */
    public void requestPostByAsyn(String url, HashMap<String, Object> params, ReqCallBack<String> callBack)
    {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null)
        {
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                // Values go through String.valueOf, so a null value is sent as the text null and
                // numbers as their decimal text.
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(newRequest(serverUrl(url)).post(builder.build()), callBack);
    }

    /**
     * GET，参数拼在地址后
     */
    public void requestGetByAsyn(String url, HashMap<String, Object> params, ReqCallBack<String> callBack)
    {
        HttpUrl.Builder builder = serverUrl(url).newBuilder();
        if (params != null)
        {
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(newRequest(builder.build()).get(), callBack);
    }

    /**
     * 上传文件，multipart 表单，文件放在 picKey 下
     */
    public void requestPostAsynFile(String url, HashMap<String, Object> params, String picKey, File file, ReqCallBack<String> callBack)
    {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null)
        {
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The file part is named after the file and typed as octet-stream; its bytes are read when
        // the request body is written, not here.
        builder.addFormDataPart(picKey, file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
        enqueue(newRequest(serverUrl(url)).post(builder.build()), callBack);
    }

    public static HttpUrl serverUrl(String url)
    {
        // HttpUrl.get throws IllegalArgumentException for a malformed address, before any request
        // is made.
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (StringUtil.isEmpty(server))
        {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        // Only scheme, host and port come from the property, while path and query stay from url; a
        // property without an explicit port gets the scheme's default, e.g. 443 for https.
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private Request.Builder newRequest(HttpUrl url)
    {
        Request.Builder builder = new Request.Builder().url(url);
        Preference preference = Preference.getInstance();
        // Empty or unset identity values are skipped, and header replaces any earlier value of the
        // same name.
        for (String name : IDENTITY)
        {
            String value = preference.getString(name);
            if (!StringUtil.isEmpty(value))
            {
                builder.header(name, value);
            }
        }
        // ContantTime.time is shared static state; the header is added only while it is non-empty.
        if (!StringUtil.isEmpty(ContantTime.time))
        {
            builder.header("time", ContantTime.time);
        }
        return builder;
    }

    private void enqueue(Request.Builder request, ReqCallBack<String> callBack)
    {
        // Each call gets its own Handler on the main looper, and the application context is read
        // from a static field at call time.
        mOkHttpClient.newCall(request.build()).enqueue(new JsonCallback<String>(DeliveryUserApplication.applicationContext,
                new Handler(Looper.getMainLooper()), callBack, JsonResponse.class));
    }
}
