package com.belredor.deliveryuser.api.bellatroGoods;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.utils.ApiParamsHelper;

import java.util.HashMap;

/**
 * Request builder for owner-side order, payment, evaluation and red-packet calls. Each method
 * fills a parameter map and hands it to doGetRequest or doPostRequest from BaseAPI. The result
 * reaches the caller as a String through ReqCallBack.
 */
public class OrderAPISingleton extends BaseAPI {

	@SuppressWarnings("unused")
	private static final String TAG = OrderAPISingleton.class.getSimpleName();
	/**
	 * These URLs are fixed from newUrl when the class loads. Constants ending in "/" get an order
	 * number, status or prepay id appended to the path.
	 */
	public static final String URL_GET_ORDER_LIST = newUrl + "v222/order/owner/list/";
	public static final String URL_POST_CONFIRMFINISHOWNERORDER = newUrl + "v222/order/confirmfinishownerorder";
	public static final String URL_GET_driverlocation = newUrl + "v230/order/driverlocation/";
	public static final String URL_POST_OWNERCANCEL = newUrl + "v222/order/ownercancel";
	public static final String URL_POST_TRACE = newUrl + "v230/order/trace";
	public static final String URL_GET_ORDER_DETAIL = newUrl + "v222/order/detail/owner/";
	
	public static final String URL_POST_APPLYBILL = newUrl + "v235/order/applybill";
	public static final String URL_GET_VIEWRECEIPT = newUrl + "v230/order/viewreceipt";
	public static final String URL_POST_EVALUATE = newUrl + "v230/order/evaluate";
	public static final String URL_POST_RED_PACKET = newUrl + "v322/user/commentLotto";
	public static final String URL_POST_SHARE_GET_RED_PACKET = newUrl + "v323/user/redPacketLotto";
	public static final String URL_POST_ADD_SHARE_LOG = newUrl + "v323/user/addShareLog";
	public static final String URL_GET_EVALUATIONLABELS = newUrl + "v230/order/evaluationlabels";
	public static final String URL_GET_WXPAYAMOUNT = newUrl + "v222/pay/wxpayamount/";
	public static final String URL_GET_WXAPPPAYURL = newUrl + "v222/pay/wxapppayurl/";
	public static final String URL_WAITINGFFEE = newUrl + "v230/order/waitingffee";
	public static final String URL_GET_WXRECHARGESTATUS = newUrl + "v222/pay/wxrechargestatus/";
	public static final String URL_POST_ADD_TIP = newUrl + "v310/order/addTip";
	public static final String URL_POST_ADD_TIP_LIST = newUrl + "v310/order/getAddTips";
	public static final String URL_POST_DOBALANCEPAY = newUrl + "v310/order/doBalancePay";
	
	/**
	 * volatile is required for the double-checked lock in getInstance. Without it, a thread could
	 * see the reference before the constructor has finished.
	 */
	private volatile static OrderAPISingleton api;

	private OrderAPISingleton() {
	}

	/**
	 * The outer null check skips locking once the instance exists. The inner check stops two
	 * threads that both passed the outer check from creating two instances.
	 */
	public static OrderAPISingleton getInstance() {
		if (api == null) {
			synchronized (OrderAPISingleton.class) {
				if (api == null) {
					api = new OrderAPISingleton();
				}
			}
		}
		return api;
	}

	/**
	 * 获取订单列表
	 * @param account 手机号
	 * @param pageNum 当前页码
	 * @param status 列表类型，拼接在地址末尾
	 * @param listener 请求结果回调
	 */
	public void getOrderList(String account, int pageNum, String status, ReqCallBack<String> listener) {

		HashMap<String, Object> map = new HashMap<>();
		map.put("account", account);
		map.put("pageNum", String.valueOf(pageNum));
		// Page size is fixed at 5, so each request returns at most five orders and pageNum alone
		// picks the page.
		map.put("pageSize", String.valueOf(5));
		// status is appended to the path without encoding, e.g. status "1" gives
		// ".../v222/order/owner/list/1". It must not contain "/" or "?".
		String url = URL_GET_ORDER_LIST + status;
		doGetRequest(url, map, listener);
	}
	
	/**
	 * 订单完成
	 * @param account 手机号
	 * @param orderNum 订单编号
	 * @param token token
	 * @param sign sign
	 * @param version 版本号
	 * @param listener 请求结果回调
	 */
	public void getConfirmFinishOwnerOrder(String account, String orderNum,String token, String sign, String version, ReqCallBack<String> listener) {

		HashMap<String, Object> map = new HashMap<>();
		map.put("account", account);
		map.put("orderNum", orderNum);
		map.put("token", token);
		map.put("sign", sign);
		map.put("version", version);
		doPostRequest(URL_POST_CONFIRMFINISHOWNERORDER, map, listener);
	}
	
	/**
	 * 获取司机位置跟踪数据
	 * @param orderNum 订单编号
	 * @param listener 请求结果回调
	 */
	public void getDriverLocation(String orderNum, ReqCallBack<String> listener) {

		HashMap<String, Object> map = new HashMap<>();
		// The order number travels in the path and the map stays empty. A null orderNum becomes
		// the text "null" in the URL.
		String url = URL_GET_driverlocation + orderNum;
		doGetRequest(url, map, listener);
	}
	
	/**
	 * 取消订单
	 * @param account 手机号
	 * @param orderNum 订单编号
	 * @param token token
	 * @param sign sign
	 * @param version 版本号
	 * @param listener 请求结果回调
	 */
	public void getOwnerCancel(String account, String orderNum,String token, String sign, String version, ReqCallBack<String> listener) {

		HashMap<String, Object> map = new HashMap<>();
		map.put("account", account);
		map.put("orderNum", orderNum);
		map.put("token", token);
		map.put("sign", sign);
		map.put("version", version);
		doPostRequest(URL_POST_OWNERCANCEL, map, listener);
	}
	
	/**
	 * 获取订单详情
	 * @param account 手机号
	 * @param orderNum 订单编号
	 * @param listener 请求结果回调
	 */
	public void getOrderDetails(String account, String orderNum, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("account", account);
		String url = URL_GET_ORDER_DETAIL + orderNum;
		doGetRequest(url, map, listener);
	}
	
	/**
	 * 申请开票
	 * @param orderNum
	 * @param name
	 * @param amount
	 * @param connector
	 * @param tel
	 * @param address
	 * @param listener
	 */
	public void getApplyBill(String orderNum, String name, String amount, String connector, String tel, String address, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderNum", orderNum);
		// The name argument is sent under the key "billName", not "name".
		map.put("billName", name);
		map.put("amount", amount);
		map.put("connector", connector);
		map.put("tel", tel);
		map.put("address", address);
		doPostRequest(URL_POST_APPLYBILL, map, listener);
	}
	
	
	/**
	 * 已开票回执单
	 * @param orderNum 编号
	 * @param listener
	 */
	public void getViewreceipt(String orderNum, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderNum", orderNum);
		doGetRequest(URL_GET_VIEWRECEIPT, map, listener);
	}
	
	/**
	 * 评价
	 * @param account 手机号
	 * @param orderNum 编号
	 * @param shipperEvaluationScore 评分
	 * @param shipperComment 意见或建议
	 * @param shipperLabel 评价标签
	 * @param listener 请求结果回调
	 */
	public void getEvaluate(String account, String orderNum, double shipperEvaluationScore, String shipperComment, String shipperLabel, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("account", account);
		map.put("orderNum", orderNum);
		// The score is sent through String.valueOf(double), so a score of 4 arrives as "4.0".
		map.put("shipperEvaluationScore", String.valueOf(shipperEvaluationScore));
		map.put("shipperComment", shipperComment);
		map.put("shipperLabel", shipperLabel);
		ApiParamsHelper.addUserType(map);
		doPostRequest(URL_POST_EVALUATE, map, listener);
	}
	
	/**
	 * 评价完成，获取红包
	 * @param orderNum 编号
	 * @param listener 请求结果回调
	 */
	public void getRedPacket(String orderNum, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderNum", orderNum);
		ApiParamsHelper.addUserType(map);
		doPostRequest(URL_POST_RED_PACKET, map, listener);
	}
	
	/**
	 * 获取红包
	 * @param listener 请求结果回调
	 */
	public void getShareRedPacket(ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		ApiParamsHelper.addUserType(map);
		doPostRequest(URL_POST_SHARE_GET_RED_PACKET, map, listener);
	}
	
	/**
	 * 登记分享记录
	 * @param listener 请求结果回调
	 */
	public void addShareLog(ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		ApiParamsHelper.addUserType(map);
		doPostRequest(URL_POST_ADD_SHARE_LOG, map, listener);
	}
	
	/**
	 * 获取评价标签
	 * @param listener 请求结果回调
	 */
	public void getEvaluationlabels(ReqCallBack<String> listener) {

		HashMap<String, Object> map = new HashMap<>();
		map.put("type", "2");
		doGetRequest(URL_GET_EVALUATIONLABELS, map, listener);
	}
	
	/**
	 * 获取订单微信付款金额
	 * @param orderNum 订单编号
	 * @param listener 请求结果回调
	 */
	public void getWXPayAmount(String orderNum, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		String url = URL_GET_WXPAYAMOUNT + orderNum;
		doGetRequest(url, map, listener);
	}
	
	/**
	 * 获取支付信息字符串
	 * @param listener 请求结果回调
	 */
	public void getWXPayUrl(String orderNum, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		String url = URL_GET_WXAPPPAYURL + orderNum;
		// The order number goes in the path while appPlatform goes in the parameters. The value
		// "3" is fixed here.
		map.put("appPlatform", "3");
		doGetRequest(url, map, listener);
	}
	
	/**
	 * 获取微信支付状态
	 * @param prepayid 预支付id
	 * @param listener 请求结果回调
	 */
	public void getWXPayStatus(String prepayid, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		String url = URL_GET_WXRECHARGESTATUS + prepayid;
		doGetRequest(url, map, listener);
	}
	
	/**
	 * 订单加小费
	 * @param orderNum 订单编号
	 * @param tip 小费金额
	 * @param listener 请求结果回调
	 */
	public void getAddTip(String orderNum, Double tip, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderNum", orderNum);
		// tip is a boxed Double. String.valueOf sends 5.0 as "5.0", and a null tip as the text
		// "null" instead of throwing.
		map.put("tip", String.valueOf(tip));
		doPostRequest(URL_POST_ADD_TIP, map, listener);
	}
	
	/**
	 * 获取小费列表
	 * @param listener 请求结果回调
	 */
	public void getAddTipList(ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		doGetRequest(URL_POST_ADD_TIP_LIST, map, listener);
	}
	
	/**
	 * 余额支付
	 * @param orderNum 订单编号
	 * @param walletPassword 钱包密码，为空时不传
	 * @param listener 请求结果回调
	 */
	public void getDoBalancePay(String orderNum, String walletPassword, ReqCallBack<String> listener) {
		
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderNum", orderNum);
		// When walletPassword is null or empty, the password key is left out entirely rather than
		// sent as an empty value.
		if (walletPassword != null && walletPassword.length() > 0) {
			map.put("walletPassword", walletPassword);
		}
		doPostRequest(URL_POST_DOBALANCEPAY, map, listener);
	}
	
}
