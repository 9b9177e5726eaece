/*
 * Client for evaluations, attentions and call records under API.url, reached through the single
 * instance from getInstance. Each method converts its numeric arguments to strings, puts them in a
 * new HashMap and posts it with the caller's callback.
 */
package com.belredor.deliveryuser.api.bellatroBus;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.API;

import java.util.HashMap;

public class CommonAPI extends API {

    protected final String ADD_EVALUATE_URL = url + "/evaluate/addEvaluate.mvc";

    public final String GET_EVALUATE_LIST = url + "/evaluate/getListEvaluate.mvc";

    /**
     * Unlike the other endpoints these three are not final, though nothing in this class reassigns
     * them.
     */
    private String ADD_ATTENTION = url + "/attention/addAttention.mvc";

    private String CANCEL_ATTENTION = url + "/attention/cancelAttention.mvc";

    private String GET_MYATTENTIONS = url + "/attention/getMyAttentions.mvc";

    private final String ADD_CALL = url + "/call/addcall.mvc";

    private static volatile CommonAPI api;

    private CommonAPI() {
    }

    /**
     * Uses the same double-checked locking as the other APIs; the volatile field makes the
     * published instance visible to every thread.
     */
    public static CommonAPI getInstance() {
        if (api == null) {
            synchronized (CommonAPI.class) {
                if (api == null) {
                    api = new CommonAPI();
                }
            }
        }
        return api;
    }

    /**
     * evaluateTypes is passed as given, while the numbers become text, e.g. sourceId 42 is sent as
     * "42".
     */
    public void addEvaluate(int evaluateSource, long sourceId, String evaluateTypes, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("evaluateSource", String.valueOf(evaluateSource));
        params.put("sourceId", String.valueOf(sourceId));
        params.put("evaluateTypes", evaluateTypes);
        doPostRequest(ADD_EVALUATE_URL, params, callback);
    }

    public void getEvaluateList(int evaluateSource, long sourceId, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("evaluateSource", String.valueOf(evaluateSource));
        params.put("sourceId", String.valueOf(sourceId));
        doPostRequest(GET_EVALUATE_LIST, params, callback);
    }

    public void addAttention(int attentionSource, long sourceId, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionSource", String.valueOf(attentionSource));
        params.put("sourceId", String.valueOf(sourceId));
        doPostRequest(ADD_ATTENTION, params, callback);
    }

    /**
     * The id is sent under sourceId with no attentionSource, unlike addAttention, so only the id
     * identifies what to cancel.
     */
    public void cancelAttention(long id, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sourceId", String.valueOf(id));
        doPostRequest(CANCEL_ATTENTION, params, callback);
    }

    public void getMyAttentions(int attentionSource, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionSource", String.valueOf(attentionSource));
        doPostRequest(GET_MYATTENTIONS, params, callback);
    }

    /**
     * listenerId is a long sent as its decimal string.
     */
    public void addCall(long listenerId, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("listenerId", String.valueOf(listenerId));
        doPostRequest(ADD_CALL, params, callback);
    }
}
