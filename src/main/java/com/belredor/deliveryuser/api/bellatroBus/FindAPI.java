/*
 * Lazily creates one shared instance with double-checked locking on a volatile field, then offers
 * one method per endpoint constant. Numeric arguments are turned into text with `String.valueOf`,
 * while string arguments, nulls included, go into the map unchanged. Every paged request sends a
 * fixed `pageSize` of 20 alongside the caller's `pageNum`. Results reach the caller only through
 * the `ReqCallBack` passed to each method.
 */
package com.belredor.deliveryuser.api.bellatroBus;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.API;

import java.util.HashMap;

/**
 * Singleton for the find-tab endpoints: tenders, credit query, logistics network, vehicle
 * location and its payment. Each method posts a fresh map through doPostRequest.
 */
public class FindAPI extends API {
    /**
     * Volatile, so a thread that reads a non-null value also sees a fully constructed object.
     */
    private static volatile FindAPI api;
    private final String BIDDING_LIST = "https://app.example/front/b/tenders/tendersList.act";
    private final String TENDERS_BID_LIST = "https://app.example/front/b/tenders/tendersBidList.act";
    private final String CREDIT_EXAMINE = "https://app.example/front/b/credit/creditExamine.act";
    private final String DISTRIBUTION_STATION = "https://app.example/front/b/logistics/distributionStation.act";
    private final String LOCATION_INFO = "https://app.example/front/b/location/locationInfo.act";
    private final String SELECT_CAR_LOC = "https://app.example/front/b/location/selectCarLoc.act";
    private final String BALANCE_PAY = "https://app.example/front/b/location/balancePay.act";
    private final String WX_RECHARGE = "https://app.example/front/b/location/wxRecharge.act";
    private final String WX_RECHARGE_PAY = "https://app.example/front/merchant/wxRechargePay.mvc";

    /**
     * Private, so `getInstance` is the only way to obtain an instance.
     */
    private FindAPI() {
    }

    /**
     * The first check avoids locking once the instance exists; the second, inside the lock,
     * handles two threads that both saw null.
     */
    public static FindAPI getInstance() {
        if (api == null) {
            synchronized (FindAPI.class) {
                if (api == null) {
                    api = new FindAPI();
                }
            }
        }
        return api;
    }

    /** 招投标 isLose 0 进行中，1 已失效 */
    public void getBiddingList(int isLose, int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Sent as text, e.g. `isLose` 0 becomes "0".
        map.put("isLose", String.valueOf(isLose));
        map.put("pageNum", String.valueOf(pageNum));
        // Fixed page size, repeated in every paged method of this class.
        map.put("pageSize", String.valueOf(20));
        doPostRequest(BIDDING_LIST, map, listener);
    }

    /** 报名投标的公司 */
    public void getTendersBidList(int zb_id, int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // `zb_id` chooses the tender whose bidding companies are listed, using the same paging as
        // `getBiddingList`.
        map.put("zb_id", String.valueOf(zb_id));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        doPostRequest(TENDERS_BID_LIST, map, listener);
    }

    /** 能否使用信用查询 */
    public void getCreditExamine(ReqCallBack<String> listener) {
        // No parameters; the empty map is still passed so the request goes through the same path
        // as the others.
        HashMap<String, Object> map = new HashMap<String, Object>();
        doPostRequest(CREDIT_EXAMINE, map, listener);
    }

    /** 物流网络 cardType 1 车辆调度，2 配货站；地址为空表示全国 */
    public void getDistributionStation(String startAddress, String endAddress, int cardType, int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Addresses are stored as given, so a null or empty string reaches `doPostRequest`
        // unchanged.
        map.put("startAddress", startAddress);
        map.put("endAddress", endAddress);
        map.put("cardType", String.valueOf(cardType));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        doPostRequest(DISTRIBUTION_STATION, map, listener);
    }

    /** 车辆定位的价格和余额 */
    public void getLocationInfo(long customerId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The long id is sent as decimal text, e.g. 42 becomes "42".
        map.put("customerId", String.valueOf(customerId));
        doPostRequest(LOCATION_INFO, map, listener);
    }

    /** 车辆定位（北斗） */
    public void getSelectCarLoc(long customerId, String plateNumber, String orderNo, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("customerId", String.valueOf(customerId));
        // Plate number and order number are put unchanged, including null.
        map.put("plateNumber", plateNumber);
        map.put("orderNo", orderNo);
        doPostRequest(SELECT_CAR_LOC, map, listener);
    }

    /** 余额支付定位费 */
    public void getBalancePay(double locationPrice, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // `String.valueOf(double)` always writes a decimal part, so a price of 15 is sent as
        // "15.0".
        map.put("locationPrice", String.valueOf(locationPrice));
        doPostRequest(BALANCE_PAY, map, listener);
    }

    /** 微信支付定位费 */
    public void getWXRecharge(double locationPrice, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Same conversion as `getBalancePay`: the same price argument produces the same "15.0"
        // text, but a different endpoint.
        map.put("locationPrice", String.valueOf(locationPrice));
        doPostRequest(WX_RECHARGE, map, listener);
    }

    /** 微信支付网页服务的费用，fee 单位为分 */
    public void getWxRechargePay(int fee, String codeType, String codeValue, String orderNO, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // `fee` is an integer count of cents, so a charge of 15.00 is passed in as 1500 and sent
        // as "1500".
        map.put("fee", String.valueOf(fee));
        map.put("codeType", codeType);
        map.put("codeValue", codeValue);
        // The key here is "orderNO" with a capital O, while `getSelectCarLoc` sends "orderNo".
        map.put("orderNO", orderNO);
        doPostRequest(WX_RECHARGE_PAY, map, listener);
    }
}
