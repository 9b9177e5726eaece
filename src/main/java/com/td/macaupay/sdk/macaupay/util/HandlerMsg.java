/*
 * Defines the int codes that handler messages carry for screen switches, login, card reading,
 * top-up, confirmations and network errors, plus a lookup from NFC card error codes to user-facing
 * messages. The codes are plain constants with no behaviour, and the map is filled once when the
 * class loads.
 */
package com.td.macaupay.sdk.macaupay.util;

import java.util.HashMap;
import java.util.Map;

public class HandlerMsg {
	public static final int SWITCH_MAINACTIVITY = 1000;
	public static final int SWITCH_GUIDACTIVITY = 1001;
	public static final int SWITCH_USAGEDIALOG = 2000;
	public static final int SWITCH_INPUTREQCERTDIALOG = 2001;
	public static final int SWITCH_LOGINPROCESSES = 3000;
	public static final int LOGIN_SUCESSES = 3001;
	public static final int CERT_EXPIRED = 3002;
	public static final int SESSION_EXPIRED = 3003;
	public static final int UPD_CERT = 3004;
	public static final int LOGIN_FAIL = 3005;

	/**
	 * Network failures use negative codes so they stay apart from the positive success and failure
	 * codes below.
	 */
	public static final int NETWORK_ERROR_DOWNCERT = -8000;// 下载证书网络错误
	public static final int NETWORK_ERROR_LOGIN_OR_GETDATE = -8001;// 签到/签退网络错误
	public static final int NETWORK_ERROR_GETKEYA = -8002;// 取加值KEY A网络错误
	public static final int NETWORK_ERROR_ADDMONEY = -8003;// 加值网络错误

	public static final int READ_CARD_SUCESSES = 4000;
	public static final int READ_CARD_FAIL = 4001;
	/**
	 * 4007 sits among the 4000-range read codes but is declared out of numeric order; only the
	 * values, not their position, need to stay unique.
	 */
	public static final int NONSUPPORT_CARD = 4007;
	public static final int READ_STUDENTCARD_FAIL = 4002;

	public static final int READ_BLANCE_FAIL = 4003;
	public static final int READ_RECORD_FAIL = 4004;
	public static final int READ_BLANCE_RECORD_FAIL = 4005;
	public static final int READ_ERS_FAIL = 4006;

	public static final int NOT_SELFADDMONEY_AP = 5002;
	public static final int EXCEED_ADDMONEY_LIMIT = 5003;
	public static final int EXCEED_ADDMONEY_TODAYLIMIT = 5004;
	public static final int WRITE_ERS_SUCESSES = 5005;
	public static final int WRITE_ERS_FAIL = 5006;

	public static final int AFFIM_YES = 6000;
	public static final int AFFIM_NO = 6001;
	public static final int AFFIM_YES1 = 60002;
	public static final int AFFIM_CALL_LOSSPHONE = 60003;

	public static final int NETWORK_ERROR = -8888;
	public static final int EXIT_APP = 9000;
	public static final int DEFAULT = 0;
	/**
	 * Keys here form their own code set: 1001 means a card error in this map but
	 * SWITCH_GUIDACTIVITY as a message code. get returns null for an unknown key, so callers need
	 * fallback text.
	 */
	public static final Map<Integer, String> mpNfcError = new HashMap<Integer, String>();
	static {
		// The static block runs during class initialisation, before any code can read the map.
		mpNfcError.put(1001, "不支持此卡");
		mpNfcError.put(1002, "未檢測到卡");
		mpNfcError.put(1003, "讀卡失敗");
		mpNfcError.put(1004, "初始化失敗");
		mpNfcError.put(1005, "參數錯誤");
		mpNfcError.put(1006, "寫卡失敗");
		mpNfcError.put(1007, "解密失敗");
		mpNfcError.put(1008, "未激活當前應用");
		mpNfcError.put(1009, "卡數據異常");
		mpNfcError.put(1010, "卡未返回結果，不能確定是否成功");
		mpNfcError.put(1011, "無交易斷點");
		mpNfcError.put(1012, "斷點交易成功");
		mpNfcError.put(1013, "斷點交易失敗");
		mpNfcError.put(1014, "黑名單卡");
		mpNfcError.put(2000, "需調用自動加值(ARS)後再消費");
		mpNfcError.put(2001, "需調用自助加值(ERS)後再消費");
		mpNfcError.put(2002, "餘額不足");
		mpNfcError.put(9999, "系統錯誤");
	}
}
