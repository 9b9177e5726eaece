/*
 * Base for the bellatroBus API classes: it holds fixed endpoint roots and page addresses built
 * from h5Url, plus one shared HttpRequest. Subclasses send every request through that instance via
 * the two protected helpers.
 */
package com.belredor.deliveryuser.api;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;

import java.util.HashMap;
import java.util.Map;

public class API {
    public static final String h5Url = "https://delivery.example/h5/";
    public final static String url = "https://delivery.example/front";
    public final static String loc_url = "https://delivery.example/truck-api";
    /**
     * Taken once at class load and shared by every subclass, so all requests from these APIs go
     * through the same HttpRequest instance.
     */
    protected static final HttpRequest httpRequest = HttpRequest.getInstance();
    public static final String buyCode = h5Url + "app/banche/QRcode/QRcode.html?origin=bc";
    public static final String buyInsurance = h5Url + "app/banche/buySafe/index.html?origin=bc";
    public static final String petroleumCard = h5Url + "petroleumCard/index.html?origin=bc";
    public static final String urlShareGetRedPacket = h5Url + "Packet/index.html?";


    /**
     * The params map is cast to HashMap before it is passed on, so callers must supply a HashMap
     * or a ClassCastException is thrown.
     */
    protected static void doPostRequest(String url, Map<String, Object> params, ReqCallBack<String> callBack) {
        httpRequest.requestPostByAsyn(url
                , (HashMap<String, Object>) params
                , callBack);
    }

    protected static void doGetRequest(String url, Map<String, Object> params, ReqCallBack<String> callBack){
        httpRequest.requestGetByAsyn(url,(HashMap<String,Object>) params,callBack);
    }
}
