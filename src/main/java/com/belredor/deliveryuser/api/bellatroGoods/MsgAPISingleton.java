/*
 * Requests one page of the notification list as a GET through BaseAPI, from a single lazily
 * created shared instance.
 */
package com.belredor.deliveryuser.api.bellatroGoods;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.BaseAPI;

import java.util.HashMap;

public class MsgAPISingleton extends BaseAPI {
    private static final String TAG = "MsgAPISingleton";
    private static volatile MsgAPISingleton api = null;
    public static final String URL_POST_NOTIFYCATIONS = newUrl+"v301/user/myinformation";

    private MsgAPISingleton() {
    }

    public static MsgAPISingleton getInstance() {
        // Double-checked locking on the class with a volatile field, so only one instance is built
        // even when first calls run concurrently.
        if (api == null) {
            synchronized (MsgAPISingleton.class) {
                if (api == null)
                    api = new MsgAPISingleton();
            }
        }
        return api;
    }

    /***
     * 查询消息通知列表
     */
    public void getNotifycations(int pageNum,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type","O");
        int nextPage = pageNum + 1;
        // The caller's pageNum is sent as given with a fixed page size of 15, e.g. pageNum 2 goes
        // out as "2" with pageSize "15".
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize","15");
        doGetRequest(URL_POST_NOTIFYCATIONS,map,listener);
    }
}
