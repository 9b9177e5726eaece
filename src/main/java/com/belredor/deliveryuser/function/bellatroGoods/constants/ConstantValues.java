/*
 * Central table of shared keys and codes: string keys for intent extras and shared preferences,
 * int codes for order statuses, request codes, pay types and address roles, plus single-letter
 * status strings and an image size. Nearly every member is a compile-time constant, so Java copies
 * its value into each class that uses it at compile time, and changing one means recompiling those
 * users. TIME_BIG and TIME_SMALL are the exceptions, being mutable statics read at runtime.
 */
package com.belredor.deliveryuser.function.bellatroGoods.constants;

public class ConstantValues {
    public static final String INTENT_HAS_SHARE = "HAS_SHARE";
    public static final String INTENT_SHARE_GET_RED_PACKET = "HAS_SHARE_GET_RED_PACKET";
    public static final String SP_NEARBY_DRIVER_TOTAL = "nearbyDriverTotal";
    public static final String SHAREDPRE_MESSAGE_LIST = "listSize";
    public static final String SP_CANCEL_LIST_SIZE = "sp_cancel_list_size";
    public static final String SP_TOTALCOUPON = "totalCoupon";
    /**
     * The status codes are sparse (0, 1, 3, 5, 6, 7, 9, 10, 11, 13, 17) and are not declared in
     * numeric order, so match them by exact value.
     */
    public static final int ORDER_STATUS_USABLE = 0;//订单可用
    public static final int ORDER_STATUS_SYSTEM_DISTRIBUTE = 3;//系统分配
    public static final int ORDER_STATUS_SNAG = 5;//抢单
    public static final int ORDER_STATUS_CANCAL = 1;//取消
    public static final int ORDER_STATUS_GO_START_ADDRESS = 6;//去起点取货
    public static final int ORDER_STATUS_PICK_UP_GOODS = 7;//已提货
    public static final int ORDER_STATUS_START_SHIPMENT = 9;//发货中
    public static final int ORDER_STATUS_START = 10;//已到达起点
    public static final int ORDER_STATUS_END_ADDRESS = 11;//已到达终点
    public static final int ORDER_STATUS_UNLOAD = 13;//已卸货
    public static final int ORDER_STATUS_ACCOMPLISH = 17;//已完成
    /**
     * Shares the number 5 with ORDER_STATUS_SNAG, so the number alone cannot tell the two apart;
     * keep request-code checks and status checks separate.
     */
    public static final int REQUEST_CODE_ADDRESS = 5;


    /**
     * Six consecutive codes, 770 to 775, one per profile image kind; a new kind needs a number not
     * already used by another code handled in the same place.
     */
    public static final int IMPROVE_PROFILE_ID_CARD = 770;
    public static final int IMPROVE_PROFILE_BUSINESS_LICENSE = 771;
    public static final int IMPROVE_PROFILE_BUSINESS_CARD = 772;
    public static final int IMPROVE_PROFILE_STORE = 773;
    public static final int IMPROVE_PROFILE_AVATAR = 774;
    public static final int IMPROVE_PROFILE_ID_CARD_REVERSE = 775;

    /**
     * Only 0 and 1 are defined, so any other int matches neither action.
     */
    public static final int INTENT_ACTION_MAP = 0;
    public static final int INTENT_ACTION_LIST = 1;

    /**
     * Single-letter status strings; compare values read at runtime with equals, because == on
     * Strings tests identity.
     */
    public static final String STATUS_AUDIT_PROCESS = "I";
    public static final String STATUS_AUTHERIZED = "Y";
    public static final String STATUS_UNAUDIT = "W";
    public static final String STATUS_UNAUTHERIZED = "N";

    public static final int INTENT_PWD_LOGIN = 1;
    public static final int INTENT_PWD_SETTING = 2;
    public static final int INTENT_PWD_SETTING_UPDATE = 3;

    public static final String PHOTO_RESULT = "photo_result";

    public static final String INTENT_ACTION = "action";
    public static final String INTENT_PRICE = "price";
    public static final String INTENT_CARTYPE = "OtherCarType";
    public static final String INTENT_TIP = "tip";
    public static final String INTENT_CATEGORIES = "categories";
    public static final String INTENT_COUPONS = "coupons";
    public static final String INTENT_LENOPT = "lenOpt";
    public static final String INTENT_SAVEORDER = "SaveOrder";
    public static final String INTENT_ORDERNUM = "orderNum";//订单编号
    public static final String INTENT_LOCATION = "location";//查看订单有的页面传过来的地址（地址需查时间选车或不用查）
    public static final String INTENT_DETAIL = "orderDetail";//查看订单详情页
    public static final String INTENT_DETAIL_TITLE = "orderDetailTitle";//地图界面的title
    public static final String INTENT_WEBVIEW_TITLE = "WebViewTitle";//加载网页的title
    public static final String INTENT_PAY = "IntentPay";//充值
    public static final String INTENT_CARTYPE_DATA = "CarTypeData";//车类型数据
    public static final String INTENT_PAY_VALUE = "intent_pay_value";
    public static final String INTENT_DETAIL_CANCEL = "orderCancel";
    public static final String INTENT_URL = "URL";//网页的地址
    public static final String INTENT_COST_DETAIL = "CostDetail";//费用列表
    public static final String INTENT_CARTYPE_LIST = "CarTypeList";//车型列表
    public static final String INTENT_INVITE_EXPLAIN = "inviteExplain";//规则说明
    public static final String INTENT_PWD = "intent_pwd";//忘记密码
    public static final String INTENT_NEW_MESSAGE_CONTENT = "newMessageContent";//通知内容
    public static final String INTENT_NEW_MESSAGE_DESCRIBE = "newMessageDescribe";//通知描述
    public static final String INTENT_CAR = "intent_car";
    /**
     * Holds "count", the same string as SHAREDPRE_LOGIN_NUMBER; two extras put under one key in
     * the same Intent overwrite each other.
     */
    public static final String INTENT_NEARBY_CARS_COUNT = "count";
    public static final String INTENT_ADVERTISEMENT_TITLE = "title";
    /**
     * INTENT_RECEIPT_URL and INTENT_ADVERTISEMENT_URL are both "url", so either name reads the
     * same extra, and putting both into one Intent keeps only the value put last.
     */
    public static final String INTENT_RECEIPT_URL = "url";
    public static final String INTENT_ADVERTISEMENT_URL = "url";
    public static final String INTENT_ADVERTISEMENT_H5URL = "h5Url";
    public static final String INTENT_PUSH_DATA = "pushData";
    public static final String INTENT_PUSH_CLASS = "className";
    public static final String INTENT_RETURN_WALL_FLAG = "intent_return_wall_flag";

    /**
     * Target image size, 800 high by 480 wide.
     */
    public static final int IMAGE_HEIGHT = 800;
    public static final int IMAGE_WIDTH = 480;
    public static final String SHAREDPRE_LOGIN_NUMBER = "count";


    /**
     * Payer codes 1 and 2 overlap numerically with PAY_MONEY (1), so a payer value and a
     * pay-method value must travel in separate fields.
     */
    public static final int PAYTYPE_SHIPPER = 1;//发件人
    public static final int PAYTYPE_CONSIGNEE = 2;//收件人
    public static final String INTENT_PAY_TYPE = "payType";
    /**
     * Pay methods use 1, 3 and 6; the numbers 2, 4 and 5 are not assigned here.
     */
    public static final int PAY_MONEY = 1;//现金
    public static final int PAY_BALANCE = 3;//余额
    public static final int PAY_WEIXIN = 6;//微信

    /**
     * Not final, unlike the rest, so any class can reassign TIME_BIG or TIME_SMALL at runtime and
     * every later reader sees the new value; they start at 6 and 21.
     */
    public static int TIME_BIG = 6;//最小范围
    public static int TIME_SMALL = 21;//最大范围

    /**
     * EXTRA_TYPE is the key, and the three int constants below it, 1 to 3, are the values stored
     * under it.
     */
    public static final String EXTRA_TYPE = "TYPE";
    public static final int EXTRA_TYPE_START = 1;
    public static final int EXTRA_TYPE_END = 2;
    public static final int EXTRA_TYPE_TJ = 3;
    public static final String EXTRA_INDEX = "EXTRA_INDEX";

    public static final String RESULT_ADDRESS = "RESULT_ADDRESS";
    public static final String WXAPI_APPID = "YOUR_WXAPI_APPID";
}
