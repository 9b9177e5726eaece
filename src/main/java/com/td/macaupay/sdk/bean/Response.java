/*
 * Wraps a JSON reply whose rspCod and rspMsg fields give its status. The two parseEntity overloads
 * read a String or a byte array into a Response: they copy rspCod and rspMsg, keep the whole
 * JSONObject, and mark the result successful only when rspCod equals 000000. For null or empty
 * input the String overload returns null, while the byte overload returns a failed Response with a
 * fixed error message. Malformed JSON is caught in both overloads and leaves a Response with an
 * empty code and message and success false.
 */
package com.td.macaupay.sdk.bean;

import com.td.macaupay.sdk.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;


public class Response {
    public final static String STATUS_OK = "000000";
    public final static String LOGIN_EXPIRE = "099999";

    public final static String RSPCOD = "rspCod";
    public final static String RSPMSG = "rspMsg";
    private JSONObject jsonObj;
    private String status_code = "";
    private String status_msg = "";

    /**
     * msg is separate from status_msg. Neither parseEntity overload fills it; only setMsg does.
     */
    private String msg;


    public boolean isSuccess() {
        return success;
    }

    /**
     * Starts false and is set only inside parseEntity, so a Response created directly always
     * reports failure.
     */
    private boolean success = false;

    public static Response parseEntity(String entityString) {
        Response response_meta = new Response();
        if (entityString == null || entityString.equals("")) {
            response_meta = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(entityString);
                response_meta.setStatus_code(jsonObject.optString(RSPCOD));
                response_meta.setStatus_msg(jsonObject.optString(RSPMSG));
                response_meta.setJsonObj(jsonObject);
                // optString returns "" for a missing rspCod, so this equals check never sees null,
                // and a reply without rspCod counts as failed.
                if (response_meta.getStatus_code().equals(STATUS_OK)) {
                    response_meta.success = true;
                } else {
                    response_meta.success = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response_meta;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static Response parseEntity(byte[] bytes) {
        Logger.json(bytes);
        Response response_meta = new Response();
        if (bytes == null || bytes.length == 0) {
            response_meta.success = false;
            response_meta.status_msg = "系統錯誤-1";
        } else {
            try {
                // Decodes the bytes with the platform default charset before parsing.
                String entityString = new String(bytes);
                JSONObject jsonObject = new JSONObject(entityString);
                response_meta.setStatus_code(jsonObject.optString(RSPCOD));
                response_meta.setStatus_msg(jsonObject.optString(RSPMSG));
                response_meta.setJsonObj(jsonObject);
                if (response_meta.getStatus_code().equals(STATUS_OK)) {
                    response_meta.success = true;
                } else {
                    response_meta.success = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response_meta;
    }


    public String getStatus_code() {

        return status_code;
    }

    public String getStatus_msg() {

        return status_msg;
    }

    public void setStatus_code(String status_code) {

        this.status_code = status_code;
    }

    public void setStatus_msg(String status_msg) {

        this.status_msg = status_msg;
    }

    /**
     * Returns a new empty JSONObject when none was stored, for example after a parse error, so
     * callers can use opt methods without a null check. Writes to that empty object are not kept.
     */
    public JSONObject getJsonObj() {
        if (jsonObj == null) {
            return new JSONObject();
        } else {
            return jsonObj;
        }
    }

    public void setJsonObj(JSONObject jsonObj) {
        this.jsonObj = jsonObj;
    }
}
