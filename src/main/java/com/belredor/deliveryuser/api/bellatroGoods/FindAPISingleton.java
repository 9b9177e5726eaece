/*
 * Sends the discover-list query for an account as a GET request through the BaseAPI helpers, with
 * all callers sharing one lazily created instance.
 */
package com.belredor.deliveryuser.api.bellatroGoods;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.utils.ApiParamsHelper;

import java.util.HashMap;

public class FindAPISingleton extends BaseAPI {
    private static final String TAG = "FindAPISingleton";
    private static volatile FindAPISingleton api = null;
    public static final String URL_POST_FIND = newUrl+"v323/user/discoverList";       //发现

    private FindAPISingleton() {
    }

    public static FindAPISingleton getInstance() {
        // Double-checked locking: the outer check skips the lock once api is set, the inner check
        // stops two racing threads from both constructing, and volatile publishes the finished
        // object.
        if (api == null) {
            synchronized (FindAPISingleton.class) {
                if (api == null)
                    api = new FindAPISingleton();
            }
        }
        return api;
    }

    /***
     * 查询发现
     * @param account 用户手机号
     */
    public void getFinds(String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        ApiParamsHelper.addUserType(map);
        doGetRequest(URL_POST_FIND,map,listener);
    }
}
