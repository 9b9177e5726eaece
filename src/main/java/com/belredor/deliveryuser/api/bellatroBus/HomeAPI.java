/*
 * Lazily creates one shared instance with double-checked locking and offers one method per
 * endpoint constant. Numeric arguments become text through `String.valueOf`, while string
 * arguments and getter results are stored as they come, nulls included. `addGoods` and
 * `updateGoods` both build their body with `goodsMap`, so the two send the same 26 keys and differ
 * only in endpoint. Paged lists always request 20 items per page. Results reach the caller only
 * through the listener.
 */
package com.belredor.deliveryuser.api.bellatroBus;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.API;
import com.belredor.deliveryuser.bean.InsuranceUpdataDataEven;

import java.util.HashMap;

/**
 * Singleton for the home, goods-source, quotation, insurance, blacklist and identity endpoints.
 * Each method posts a fresh map through doPostRequest and reports only through the listener.
 */
public class HomeAPI extends API {
    /**
     * Volatile, so together with the locked second null check in `getInstance`, every thread gets
     * the same fully built instance.
     */
    private static volatile HomeAPI api;
    private final String FIND_PICTURE_LIST = "https://app.example/front/b/picture/findPictureList.act";
    private final String GET_GIA = "https://app.example/front/b/cust/gia.act";
    private final String TYPE_STATISTICS = "https://app.example/front/b/tpl/index/typeStatistics.act";
    private final String CLOSE_ADVERT = "https://app.example/front/b/picture/closeAdvert.act";
    private final String CUST_ROLE_ID = "https://app.example/front/b/cust/getCustRoleId.act";
    private final String ADD_GOODS = "https://app.example/front/b/tpl/goods/addGoods.act";
    private final String UPDATE_GOODS = "https://app.example/front/b/tpl/goods/updateGoods.act";
    private final String UPDATE_GOODS_SOURCE = "https://app.example/front/b/tpl/goods/getUpdateGoodsSource.act";
    private final String GOODS_SOURCE_LIST = "https://app.example/front/b/tpl/goods/goodsSourceList.act";
    private final String DELETE_GOODS = "https://app.example/front/b/tpl/goods/deleteGoods.act";
    private final String DELETE_OFTEN_GOODS = "https://app.example/front/b/tpl/goods/deleteOftenGoods.act";
    private final String QUOTE_LIST = "https://app.example/front/b/tpl/quote/quoteList.act";
    private final String APPLY_QUOTE = "https://app.example/front/b/tpl/quote/applyQuote.act";
    private final String ADD_INSURANCE = "https://app.example/front/insurancesNew/addInsurance.mvc";
    private final String GOODS_RATE = "https://app.example/front/insurancesNew/getGoodsRate.mvc";
    private final String VEH_BLACKLIST = "https://app.example/front/b/blacklist/vehBlacklistList.act";
    private final String SEARCH_VEH_BLACKLIST = "https://app.example/front/b/blacklist/searchVehBlacklist.act";
    private final String VEH_BLACK_DETAIL = "https://app.example/front/b/blacklist/vehBlackDetail.act";
    private final String GOO_BLACKLIST = "https://app.example/front/b/blacklist/gooBlacklistList.act";
    private final String SEARCH_GOO_BLACKLIST = "https://app.example/front/b/blacklist/searchGooBlacklist.act";
    private final String GOO_BLACK_DETAIL = "https://app.example/front/b/blacklist/gooBlackDetail.act";
    private final String ID_CARD_LIST = "https://app.example/front/b/idcard/idCardList.act";
    private final String SUBMIT_ID_CARD = "https://app.example/front/b/idcard/submitIdCardAuthentication.act";

    /**
     * Private, so `getInstance` is the only way to obtain an instance.
     */
    private HomeAPI() {
    }

    /**
     * The unlocked first check makes later calls cheap; the second check inside the lock stops two
     * racing threads from each creating an instance.
     */
    public static HomeAPI getInstance() {
        if (api == null) {
            synchronized (HomeAPI.class) {
                if (api == null) {
                    api = new HomeAPI();
                }
            }
        }
        return api;
    }

    /** 轮播图 type 1 首页，2 发现，3 启动页 */
    public void getFindPictureList(int type, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // `type` is sent as text, e.g. 3 becomes "3".
        map.put("type", String.valueOf(type));
        doPostRequest(FIND_PICTURE_LIST, map, listener);
    }

    public void getGia(ReqCallBack<String> listener) {
        // No parameters; the empty map is still passed to `doPostRequest`.
        HashMap<String, Object> map = new HashMap<String, Object>();
        doPostRequest(GET_GIA, map, listener);
    }

    /** 首页统计数据 */
    public void getTypeStatistics(ReqCallBack<String> listener) {
        // Also sends an empty map; any filtering comes from the server side, not from arguments.
        HashMap<String, Object> map = new HashMap<String, Object>();
        doPostRequest(TYPE_STATISTICS, map, listener);
    }

    /** 关闭弹出广告 */
    public void getCloseAdvert(String pictureUrl, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The picture URL is put unchanged; a null is stored as a null value under the key.
        map.put("pictureUrl", pictureUrl);
        doPostRequest(CLOSE_ADVERT, map, listener);
    }

    /** 当前用户的角色 */
    public void getCustRoleId(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Another parameterless request; the role comes back only through the listener.
        doPostRequest(CUST_ROLE_ID, map, listener);
    }

    /** 发布货源 */
    public void addGoods(String deliveryTime, long startProvince, long startCity, long startArea, String destMultProvince, String destMultCity, String destMultArea,
                         String endProvince, String endCity, String endArea, String goodsName, String weight, String volume, String carLength, String carType,
                         String remark, int buyInsuranceMethod, int carTypeMethod, String goodsPrice, int isOftenGoods, int payType, int isInvoice,
                         String version, String goodsType, int insuranceType, int transportType, ReqCallBack<String> listener) {
        // The body comes entirely from `goodsMap`, so adding or renaming a field there also
        // changes what `updateGoods` sends.
        doPostRequest(ADD_GOODS, goodsMap(deliveryTime, startProvince, startCity, startArea, destMultProvince, destMultCity, destMultArea, endProvince, endCity, endArea,
                goodsName, weight, volume, carLength, carType, remark, buyInsuranceMethod, carTypeMethod, goodsPrice, isOftenGoods, payType, isInvoice, version,
                goodsType, insuranceType, transportType), listener);
    }

    /** 修改货源（修改的是 getUpdateGoodsSource 读取的货源） */
    public void updateGoods(String deliveryTime, long startProvince, long startCity, long startArea, String destMultProvince, String destMultCity, String destMultArea,
                            String endProvince, String endCity, String endArea, String goodsName, String weight, String volume, String carLength, String carType,
                            String remark, int buyInsuranceMethod, int carTypeMethod, String goodsPrice, int isOftenGoods, int payType, int isInvoice,
                            String version, String goodsType, int insuranceType, int transportType, ReqCallBack<String> listener) {
        // Same map as `addGoods`; only the endpoint differs, and no id key is added by this
        // method.
        doPostRequest(UPDATE_GOODS, goodsMap(deliveryTime, startProvince, startCity, startArea, destMultProvince, destMultCity, destMultArea, endProvince, endCity, endArea,
                goodsName, weight, volume, carLength, carType, remark, buyInsuranceMethod, carTypeMethod, goodsPrice, isOftenGoods, payType, isInvoice, version,
                goodsType, insuranceType, transportType), listener);
    }

    /**
     * Builds one key per parameter, 26 in all, with each key spelled like its parameter. Start
     * province, city and area are longs converted to text (startCity 42 becomes "42"), while the
     * destination and end locations are strings passed as given. Integer choices such as `payType`
     * or `transportType` are sent as decimal text.
     */
    private HashMap<String, Object> goodsMap(String deliveryTime, long startProvince, long startCity, long startArea, String destMultProvince, String destMultCity,
                                             String destMultArea, String endProvince, String endCity, String endArea, String goodsName, String weight, String volume,
                                             String carLength, String carType, String remark, int buyInsuranceMethod, int carTypeMethod, String goodsPrice,
                                             int isOftenGoods, int payType, int isInvoice, String version, String goodsType, int insuranceType, int transportType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deliveryTime", deliveryTime);
        map.put("startProvince", String.valueOf(startProvince));
        map.put("startCity", String.valueOf(startCity));
        map.put("startArea", String.valueOf(startArea));
        map.put("destMultProvince", destMultProvince);
        map.put("destMultCity", destMultCity);
        map.put("destMultArea", destMultArea);
        map.put("endProvince", endProvince);
        map.put("endCity", endCity);
        map.put("endArea", endArea);
        map.put("goodsName", goodsName);
        // Weight, volume, car length and car type are strings, so their formatting is whatever the
        // caller supplies; no numeric conversion or check happens here.
        map.put("weight", weight);
        map.put("volume", volume);
        map.put("carLength", carLength);
        map.put("carType", carType);
        map.put("remark", remark);
        map.put("buyInsuranceMethod", String.valueOf(buyInsuranceMethod));
        map.put("carTypeMethod", String.valueOf(carTypeMethod));
        // `goodsPrice` is also a string and is stored as given, unlike the numeric prices in
        // `FindAPI` that go through `String.valueOf`.
        map.put("goodsPrice", goodsPrice);
        map.put("isOftenGoods", String.valueOf(isOftenGoods));
        map.put("payType", String.valueOf(payType));
        map.put("isInvoice", String.valueOf(isInvoice));
        map.put("version", version);
        map.put("goodsType", goodsType);
        map.put("insuranceType", String.valueOf(insuranceType));
        map.put("transportType", String.valueOf(transportType));
        return map;
    }

    /** 一条货源（修改、再次发布、下单） */
    public void getUpdateGoodsSource(long id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The id is a long written by `String.valueOf` without separators, e.g. 1234567 becomes
        // "1234567".
        map.put("id", String.valueOf(id));
        doPostRequest(UPDATE_GOODS_SOURCE, map, listener);
    }

    /** 我的货源 type 1 待报价，2 已失效，3 常发货源 */
    public void getGoodsSourceList(int pageNum, int type, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Only the page number varies between calls; the size stays fixed at 20.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        map.put("type", String.valueOf(type));
        doPostRequest(GOODS_SOURCE_LIST, map, listener);
    }

    /** 删除货源 */
    public void getDeleteGoods(long id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends just the id; `getDeleteGoods` and `getDeleteOftenGoods` build identical maps and
        // differ only in endpoint.
        map.put("id", String.valueOf(id));
        doPostRequest(DELETE_GOODS, map, listener);
    }

    /** 删除常发货源 */
    public void getDeleteOftenGoods(long id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Same single-key map as `getDeleteGoods`, aimed at the frequent-goods endpoint.
        map.put("id", String.valueOf(id));
        doPostRequest(DELETE_OFTEN_GOODS, map, listener);
    }

    /** 货源收到的报价 */
    public void getQuoteList(int pageNum, long goodsSourceId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Paged like the other lists, with `goodsSourceId` choosing whose quotes are returned.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        map.put("goodsSourceId", String.valueOf(goodsSourceId));
        doPostRequest(QUOTE_LIST, map, listener);
    }

    /** 申请激活过期的报价 */
    public void getApplyQuote(long quoteId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A single long id sent as text.
        map.put("quoteId", String.valueOf(quoteId));
        doPostRequest(APPLY_QUOTE, map, listener);
    }

    /** 购买货运险（钱包支付） */
    public void addInsurance(InsuranceUpdataDataEven event, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Every value is read from the event object; getter results are stored with whatever type
        // they return, and only `tempStartTime`, `insuranceRate`, `type` and `orderId` are
        // converted with `String.valueOf`.
        map.put("insuranceName", event.getInsuranceName());
        map.put("linkMobile", event.getLinkMobile());
        map.put("startDestination", event.getStartDestination());
        map.put("endDestination", event.getEndDestination());
        map.put("startDestinationIds", event.getStartDestinationIds());
        map.put("endDestinationIds", event.getEndDestinationIds());
        map.put("licensePlate", event.getLicensePlate());
        // `tempStartTime` is converted to text here, while `startTime` below is stored exactly as
        // its getter returns it.
        map.put("tempStartTime", String.valueOf(event.getTempStartTime()));
        map.put("goodsName", event.getGoodsName());
        map.put("goodsValue", event.getGoodsValue());
        // The rate is converted to text, while the resulting cost from `getInsuranceCost` is
        // stored as returned.
        map.put("insuranceRate", String.valueOf(event.getInsuranceRate()));
        map.put("insuranceCost", event.getInsuranceCost());
        // The payment password is sent in the same map as the policy fields, because the purchase
        // is paid from the wallet.
        map.put("password", event.getPassword());
        map.put("type", String.valueOf(event.getType()));
        map.put("orderId", String.valueOf(event.getOrderId()));
        map.put("startTime", event.getStartTime());
        map.put("insurantIdNumber", event.getInsurantIdNumber());
        map.put("goodsUnit", event.getGoodsUnit());
        map.put("packCode", event.getPackCode());
        map.put("insurantLicence", event.getInsurantLicence());
        doPostRequest(ADD_INSURANCE, map, listener);
    }

    /** 保险费率 */
    public void getGoodsRate(int type, double goodsValue, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", String.valueOf(type));
        // `goodsValue` is a double, so 5000 is sent as "5000.0".
        map.put("goodsValue", String.valueOf(goodsValue));
        doPostRequest(GOODS_RATE, map, listener);
    }

    /** 车辆黑名单 */
    public void getVehBlacklistList(int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Page number from the caller with the fixed size of 20, the same pair used by every paged
        // list here.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        doPostRequest(VEH_BLACKLIST, map, listener);
    }

    /**
     * Search version of `getVehBlacklistList`: the same paging plus a free-text `content` key,
     * passed unchanged.
     */
    public void searchVehBlacklist(String content, int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        doPostRequest(SEARCH_VEH_BLACKLIST, map, listener);
    }

    public void getVehBlackDetail(long id, ReqCallBack<String> listener) {
        // Fetches one vehicle blacklist entry by its long id.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", String.valueOf(id));
        doPostRequest(VEH_BLACK_DETAIL, map, listener);
    }

    /** 货主黑名单 */
    public void getGooBlacklistList(int pageNum, ReqCallBack<String> listener) {
        // Same paging map as the vehicle list, sent to the goods-owner blacklist endpoint.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        doPostRequest(GOO_BLACKLIST, map, listener);
    }

    /**
     * Mirrors `searchVehBlacklist` on the goods-owner blacklist: `content` as given plus page
     * number and size 20.
     */
    public void searchGooBlacklist(String content, int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        doPostRequest(SEARCH_GOO_BLACKLIST, map, listener);
    }

    public void getGooBlackDetail(long id, ReqCallBack<String> listener) {
        // Fetches one goods-owner blacklist entry by id.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", String.valueOf(id));
        doPostRequest(GOO_BLACK_DETAIL, map, listener);
    }

    /** 身份验证记录 */
    public void getIdCardList(int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Lists the user's earlier identity checks page by page, 20 per page.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        doPostRequest(ID_CARD_LIST, map, listener);
    }

    /** 提交身份验证 */
    public void submitIdCardAuthentication(String realName, String idCardNumber, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Name and ID number are sent as given; nothing here trims them or checks their format
        // before sending.
        map.put("realName", realName);
        map.put("idCardNumber", idCardNumber);
        doPostRequest(SUBMIT_ID_CARD, map, listener);
    }
}
