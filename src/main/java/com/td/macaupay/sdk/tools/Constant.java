/*
 * Collects app-wide constants: log switches, storage key names, pay type and carrier codes, a card
 * amount limit and network error values. The storage paths are computed once, at class load, from
 * the external storage directory, so they reflect the directory as it was at that moment.
 */
package com.td.macaupay.sdk.tools;

import android.os.Environment;

/**
 * 常量
 * 
 * 
 */
public class Constant {

	/**
	 * 是否打印日志
	 */
	public static final boolean PRINT_LOG = false;
	/**
	 * Unlike PRINT_LOG, DEBUG can change at runtime; when it is true, the context-taking
	 * MyHttpClient.post prints the request parameters before signing them.
	 */
	public static boolean DEBUG = false ;

	/**
	 * 主目录
	 */
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * APP 主目录
	 */
	public static final String BASE_PATH = SD_PATH + "/com.qtyl.sender/";

	/**
	 * LOG 的根目录
	 */
	public static final String LOG_PATH = BASE_PATH + "log/";

	/**
	 * 存储键
	 */
	public static final String PIN_CODE = "PIN_CODE_";
	/**
	 * The constants from here on are key names under which values are saved, not the saved values
	 * themselves.
	 */
	public static final String ENTERPRISE_PUBLIC_CERTIFICATE = "ENTERPRISE_PUBLIC_CERTIFICATE";

	/**
	 * 个人证书存储键
	 */
	public static final String PERSION_PUBLIC_CERTIFICATE = "PERSION_PUBLIC_CERTIFICATE";
	public static final String PERSION_PUBLIC_KEY = "PERSION_PUBLIC_KEY";
	public static final String PERSION_PUBLIC_DN = "PERSION_PUBLIC_DN";
	public static final String PERSION_PUBLIC_SIGN_CERTIFICATE = "PERSION_PUBLIC_SIGN_CERTIFICATE";

	/**
	 * SAMID 存储位置
	 */
	public static final String SAM_NO = "SAM_NO";

	public static final String GET_SERVER_RANDOM = "GET_SERVER_RANDOM";

	/**
	 * 支付类型
	 */
	public static final String PAY_TYPE_POSTPAY = "POSTPAY";
	public static final String PAY_TYPE_PREPAY = "PREPAY";


	public static final String CARRIER_OPERATOR_T00001 = "T00001";
	public static final String CARRIER_OPERATOR_T00002 = "T00002";
	public static final String CARRIER_OPERATOR_T00003 = "T00003";


	/**
	 * NFC小白卡上限金额
	 */
	public static final int MP_CARD_UPPER_LIMIT = 1000;

	/**
	 * 网络错误码
	 */
	public static int NETWORK_ERROR = -101;

	/**
	 * 网络错误信息
	 */
	public static String NETWORK_ERROR_MSG = "網路連線失敗";

	/**
	 * 设定时间
	 */
	public static final int TIME_SERVER = 1800;

}
