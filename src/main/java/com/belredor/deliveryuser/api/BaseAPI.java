/*
 * Root for LoginApi-style clients: newUrl forms their endpoint prefix, and the protected helpers
 * pass requests, including file uploads, to one shared HttpRequest.
 */
package com.belredor.deliveryuser.api;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseAPI {
    public static String ip = "https://delivery.example";
    /**
     * Computed once when the class is initialised, so assigning ip later does not change newUrl or
     * any URL built from it.
     */
    public static final String newUrl = ip + "/api/";

    protected static final HttpRequest httpRequest = HttpRequest.getInstance();

    protected static void doPostRequest(String url, Map<String, Object> params, final ReqCallBack<String> callBack) {
        httpRequest.requestPostByAsyn(url, (HashMap<String, Object>) params, callBack);
    }

    protected static void doGetRequest(String url, Map<String, Object> params, ReqCallBack<String> callBack) {
        httpRequest.requestGetByAsyn(url, (HashMap<String, Object>) params, callBack);
    }

    /**
     * picKey names the form field that carries file; params must be a HashMap because of the cast.
     */
    protected static void doFilePostRequest(String url, Map<String, Object> params, String picKey, File file, final ReqCallBack<String> callBack) {
        httpRequest.requestPostAsynFile(url, (HashMap<String, Object>) params, picKey, file, callBack);
    }
}
