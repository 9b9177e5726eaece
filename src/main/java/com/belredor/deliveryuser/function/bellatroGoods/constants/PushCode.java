package com.belredor.deliveryuser.function.bellatroGoods.constants;

/**
 * Push type codes. 0 is a plain message, and business pushes run 2000 to 2017 without gaps, so the
 * next free code is 2018.
 */
public class PushCode {
    public static final int MESSAGE = 0;//消息
    public static final int DRIVER_GET_ORDER = 2000;//用户下单
    public static final int DRIVER_SCAN_ORDER = 2001;//信息部扫单
    public static final int DRIVER_CONFIRM_ORDER = 2002;//司机接单
    public static final int USER_LOGIN_SINGLE = 2003;//用户单点登录
    public static final int DRIVER_CANCEL_ORDER = 2004;//司机取消  (弹窗，点击确定活动被杀，回到首页，清空历史订单)
    public static final int DRIVER_GO_OFFER_GOODS = 2005;//司机正在装货     (主动刷新订单详情，刷新订单列表 -> 订单状态，等待装货)
    public static final int DRIVER_ARRIVE_OFFER_GOODS = 2006;//司机已经装完货   (主动刷新订单详情，刷新订单列表 -> 订单状态，去电支付)
    public static final int DRIVER_GO = 2007;//司机开始运输  (主动刷新订单详情，刷新订单列表)
    public static final int DRIVER_ARRIVE_DESTINATION = 2008;//司机已到达收货地（卸货中） (主动刷新订单详情，刷新订单列表)
    public static final int PAY_SUCCEED = 2009;//支付成功
    public static final int PAY_AWAIT = 2010;//支付代付
    public static final int CHANGE_END_ADDRESS = 2011;//修改收货地
    public static final int ADVERTISEMENT = 2012;//广告
    public static final int CANCEL_ORDER_TIME = 2013;//超时取消订单
    public static final int CANCEL_ORDER = 2014;//主动取消订单
    public static final int BALANCE_RECHARGE = 2015;//余额充值变更
    public static final int BALANCE_PAY_FINISH = 2016;//余额支付完成
    public static final int BALANCE_PAY_REMINDER = 2017;//余额支付提醒
}
