/*
 * Holds constants shared across the app: server result codes, a payment mode flag, the server base
 * URLs and the debug logging switch. DYCG is the code BaseActivity treats as success, and any
 * other code makes it show the server's message.
 */
package com.belredor.deliveryuser.config;

public class Config {

	/** 消息类型码 */
	public static final int DYCG = 2000000;
	
	public static final int YYCW = 4000000;//运营错误
	public static final int FWDNBCW = 5000000;//服务端内部错误
	public static final int TYDSBZTM = 5000001;
	public static final int SJWZD = 5000002;//手机未找到
	public static final int YHXG = 5000100;
	public static final int SJHYJBSY = 5000101;
	public static final int YHMMMCW = 5000102;//用户名密码错误
	public static final int HHXXSX = 5000103;//会话信息失效
	public static final int YHWDL = 5000104;//用户未登录
	public static final int SJJYMWX = 5000105;//手机校验码无效
	public static final int YHYJBSD = 5000106;
	
	public static final String PAYMODE = "00"; //正式
	
	private static String ip = "app.server.example";
	private static String port = "8087";
	/**
	 * Each URL is built once, when the class loads, from ip and port, so they all share one host;
	 * reassigning one of these public fields does not change the others.
	 */
	public static String namesPace = "http://" + ip + ":" + port + "/cityExpress/api/ApiAction!";
	public static String namesPacePay = "http://" + ip + ":" + port + "/cityExpress/pay/UnionPayAction!";
	public static String namesCouponRule = "http://" + ip + ":" + port + "/cityExpress/jsp/twoDimensionCode/";
	
	public static String namesPaceAboutUs = "http://" + ip + ":" + port + "/cityExpress/jsp/twoDimensionCode/mobileAboutUs.jsp"; // 关于我们
	public static String orderRewardRules = "http://" + ip + ":" + port + "/cityExpress/html5/orderRewardRules.html"; // 订单与奖励规则介绍
	public static String reduceIntroduction = "http://" + ip + ":" + port + "/cityExpress/html5/reduceIntroduction.html";
	
	/** 日志输出开关 */
	public static boolean DEBUG = true;
}
