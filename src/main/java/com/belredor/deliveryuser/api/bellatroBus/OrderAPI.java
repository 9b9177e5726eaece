/*
 * Sends order-related POST requests: creating an order from a quote, querying VIP status, listing
 * orders by status with a fixed page size of 20, and fetching fleet details. Each method builds a
 * parameter map and hands it to the inherited doPostRequest with a fixed URL and the caller's
 * ReqCallBack. Instances come only from getInstance's lazily created shared object, which holds
 * nothing but URL strings.
 */
package com.belredor.deliveryuser.api.bellatroBus;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.API;

import java.util.HashMap;
import java.util.Map;

public class OrderAPI extends API {
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * object to other threads.
     */
    private static volatile OrderAPI api;
    private final String ADD_ORDER = "https://app.example/front/b/tpl/order/create_order.act";
    private String GET_QUERY_VIP = "https://app.example/front/b/ntz/query_vip.act";
    private final String GET_ORDER_DOING = "https://app.example/front/b/tpl/consign/list_order.act";
    private final String GET_CONPLETE_LIST = "https://app.example/front/b/tpl/consign/list_order_complete.act";
    private final String GET_CANCEL_LIST = "https://app.example/front/b/tpl/consign/list_order_cannel.act";


    private final String CARTEAM_DETAILS = "https://app.example/front/b/vehicleTeam/check_driver.act";

    private OrderAPI() {
    }

    /**
     * The outer null test avoids locking after creation. The inner test under the class lock makes
     * sure only one instance is created when threads race.
     */
    public static OrderAPI getInstance() {
        if (api == null) {
            synchronized (OrderAPI.class) {
                if (api == null) {
                    api = new OrderAPI();
                }
            }
        }
        return api;
    }

    /**
     * 创建订单
     */
    public void getAddOrder(String quoteNo, String loadingName, String loadingPhone, ReqCallBack<String> listener) {
        // The quote number and loading contact are sent as given.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("quoteNo", quoteNo);
        map.put("loadingName", loadingName);
        map.put("loadingPhone", loadingPhone);
        doPostRequest(ADD_ORDER, map, listener);
    }

    /**
     * 司机端查看Vip
     */
    public void getQueryVip(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // No parameters are sent.
        doPostRequest(GET_QUERY_VIP, map, listener);
    }

    /**
     * 订单列表
     */
    public void getOrderList(int pageNum, int status, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        // status selects the endpoint: 1 uses GET_ORDER_DOING, 2 uses GET_CONPLETE_LIST, and 3
        // uses GET_CANCEL_LIST. For any other value the map is built but no request is sent, so
        // the listener gets no response from this call.
        if (status == 1)
            doPostRequest(GET_ORDER_DOING, map, listener);
        else if (status == 2) {
            doPostRequest(GET_CONPLETE_LIST, map, listener);
        } else if (status == 3) {
            doPostRequest(GET_CANCEL_LIST, map, listener);
        }
    }

    /**
     * 查询车队详情
     */
    public void getCarTeamDetails(long id, ReqCallBack<String> listener) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The long id is sent as decimal text; for example, 7L becomes "7".
        map.put("id", String.valueOf(id));

        doPostRequest(CARTEAM_DETAILS, map, listener);
    }

}
