/*
 * Wraps the home screen's server calls: each method fills a fresh HashMap of request parameters
 * and hands it, with an endpoint constant and the caller's ReqCallBack, to BaseAPI's doGetRequest
 * or doPostRequest, so results come back only through that callback. Most endpoints are built by
 * appending a path to the inherited newUrl prefix, while the common wallet call uses a full
 * address of its own. Callers get the one shared instance through getInstance, and the methods
 * keep no state between calls.
 */
package com.belredor.deliveryuser.api.bellatroGoods;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.utils.ApiParamsHelper;

import java.util.HashMap;

/**
 * 首页页面的接口请求类
 */
public class HomeAPISingleton extends BaseAPI {
    private static final String TAG = "HomeAPISingleton";
    private static volatile HomeAPISingleton api = null;
    /**
     * Each address is the inherited newUrl prefix plus a path, fixed at class initialisation, so
     * newUrl decides where all of these go except the two addresses written out in full.
     */
    public static final String URL_GET_CAR_TYPE = newUrl + "v232/order/getcars";       //查询代驾车型列表
    public static final String URL_GET_NEARCAR = newUrl + "v230/user/nearcar";       //查询附近车辆
    public static final String URL_POST_USEFINFO = newUrl + "v232/user/userinfo";       //获取用户信息
    public static final String URL_POST_CARCOMMENT = newUrl + "v301/user/getdrviercomment";       //代驾车辆车况评价
    public static final String URL_WAITINGFFEE = newUrl + "v230/order/waitingffee";       //等候费
    public static final String URL_POST_GOODSINFO = newUrl + "v301/user/getGoodsInfo";       //（跑腿）货物信息
    public static final String URL_GET_PRICE = newUrl + "v324/order/price";             //查询预估价格
    public static final String URL_GET_INSURANCE_CONFIG = newUrl + "v324/order/getInsuranceConfig";             //查询保险配置
    public static final String URL_POST_CREATE = newUrl + "v310/order/create";             //提交订单
    public static final String URL_POST_CHECK_REPEAT = newUrl + "v230/order/checkrepeat";             //检查重复下单
    public static final String URL_POST_MY_WALLET = newUrl + "v300/user/ownerwallet";             //用户钱包信息
    public static final String URL_GET_IS_HAS_NO_PAYMENT_ORDER = newUrl + "v235/order/ishasnopaymentorder";             //查询是否有没有支付的 订单请求
    public static final String URL_GET_HOMEAD = newUrl + "v232/user/homead";             //广告轮播图
    public static final String URL_GET_PREVENTREFRESHORDER = newUrl + "v301/user/preventrefreshorder";             //防止刷新订单
    public static final String URL_APP_SHENE_FOR_OWNER = newUrl + "v323/user/appSchemeForOwner";             //获取跳转地址
    public static final String URL_APP_WALLET_INFO = newUrl + "v323/user/walletInfo";             //钱包相关的api

    private HomeAPISingleton() {
    }

    public static HomeAPISingleton getInstance() {
        // The unlocked check avoids synchronizing after the first call, the locked recheck
        // prevents a second construction, and volatile on api makes the constructed object visible
        // to other threads.
        if (api == null) {
            synchronized (HomeAPISingleton.class) {
                if (api == null)
                    api = new HomeAPISingleton();
            }
        }
        return api;
    }

    /***
     * 查询代驾车型
     */
    public void getCarype(ReqCallBack<String> listener){
        // An empty map rather than null is passed, so the request goes out with no parameters of
        // its own.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_CAR_TYPE,map,listener);
    }

    /***
     * 查询最近车辆
     */
    public void getNearcar(double lng,double lat,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        // Coordinates are sent as decimal strings via String.valueOf, e.g. lng 121.5 becomes
        // "121.5".
        map.put("lng",String.valueOf(lng));
        map.put("lat",String.valueOf(lat));
        doGetRequest(URL_GET_NEARCAR,map,listener);
    }

    /***
     * 获取用户信息
     * @param account 用户账号
     */
    public void getUseInfo(String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        // addUserType receives this same map and can add to it, so it has to run before
        // doGetRequest sends the parameters.
        ApiParamsHelper.addUserType(map);
        doGetRequest(URL_POST_USEFINFO,map,listener);
    }

    /***
     * 代驾车辆车况评价
     * @param account 当前车主的手机号
     * @param pageNum  查询页码
     */
    public void getCarComment(String account,int pageNum,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("pageNum",String.valueOf(pageNum));
        // Page size is fixed at 10 while pageNum comes from the caller; both travel as strings.
        map.put("pageSize",String.valueOf(10));
        doGetRequest(URL_POST_CARCOMMENT,map,listener);
    }

    /***
     * （跑腿）货物信息
     */
    public void getGoodsInfoDetail(ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_POST_GOODSINFO,map,listener);
    }

    /***
     * 获取预估价格
     */
    public void getPrice(HashMap<String, Object> map, ReqCallBack<String> listener){
        // The caller builds the whole parameter map and this method passes it through unchanged,
        // so any field missing from it is not added here.
        doGetRequest(URL_GET_PRICE,map,listener);
    }

    /***
     * 获取保险配置
     */
    public void getInsuranceCofig(ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_INSURANCE_CONFIG,map,listener);
    }

    /***
     * 提交订单 post
     */
    public void getCreateOrder(HashMap<String, Object> map, ReqCallBack<String> listener){

        // Unlike the price query, order creation goes out as a POST, again with the caller's map
        // as its parameters.
        doPostRequest(URL_POST_CREATE,map,listener);
    }

    /***
     * 检查是否重复下单
     * account 车主手机号
     * sendAddressName 发货地址
     * receiveAddressName 收货地址
     * token 当前登录车主token
     * sign 签名
     */
    public void getCheckRepeat(String account,String sendAddressName,String receiveAddressName, String token,
                               String sign, ReqCallBack<String> listener){
        // Every value, including token and sign, comes from the caller; nothing is computed here,
        // unlike getLogout in MineAPISingleton, which derives its own sign.
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("sendAddressName",sendAddressName);
        map.put("receiveAddressName",receiveAddressName);
        map.put("token",token);
        map.put("sign",sign);
        doPostRequest(URL_POST_CHECK_REPEAT,map,listener);
    }

    /***
     * 用户钱包
     * @param account 用户手机号
     * @param token 用户token值
     */
    public void getMyWall(String account, String token, ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("token",token);
        doPostRequest(URL_POST_MY_WALLET,map,listener);
    }

    /**
     * A full address that does not use newUrl, so changing the prefix leaves this endpoint where
     * it is.
     */
    public static final String URL_POST_COMMON_WALLET = "https://service.example/truck-api/v002/bcOrderController/getUserWalletInfo";
    /***
     * 用户钱包
     * @param type 用户类型
     */
    public void getCommonWall(int type, ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        // type is stored as a boxed Integer, not converted with String.valueOf as the other
        // numeric parameters in this class are.
        map.put("type",type);
        doPostRequest(URL_POST_COMMON_WALLET,map,listener);
    }

    /********
     * 查询是否有没支付的订单 get请求
     */
    public void getIsHhasNoPayMentOrder(String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        ApiParamsHelper.addUserType(map);
        doGetRequest(URL_GET_IS_HAS_NO_PAYMENT_ORDER,map,listener);
    }

    /**********
     *  轮播广告接口请求
     */
    public void getHomead(String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        ApiParamsHelper.addUserType(map);
        doGetRequest(URL_GET_HOMEAD,map,listener);
    }
    /********
     * 防止刷新订单
     */
    public void getPreventrefreshorder(String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        // Sends only the account; unlike getHomead it does not call addUserType.
        doGetRequest(URL_GET_PREVENTREFRESHORDER,map,listener);
    }

    /**********
     * 获取跳转地址（app 或 h5 的url）
     */
    public void getAppOrH5(ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_APP_SHENE_FOR_OWNER,map,listener);
    }

    /**********
     * 获取钱包信息
     */
    public void getWalletInfo(ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_APP_WALLET_INFO,map,listener);
    }

    //体验券说明页面
    public static final String URL_REDUCEINTRODUCTION = "https://service.example/h5/enterthefile/guestWalletRule.html";
}
