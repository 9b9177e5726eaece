/*
 * Groups int codes for SDK messages in MPEvent and for trade results in the nested TradeResult.
 * Nothing here maps one set to the other or dispatches them.
 */
package com.td.macaupay.sdk.bean;

public class MPEvent {

	/**
	 * Message codes mix positive and negative values. Compare a received value against these
	 * constants rather than testing its sign.
	 */
	public static final int MSG_GET_FINISH = 100;
	
	public static final int MSG_USER_CANCLE = -1;
	
	public static final int MSG_LOGIN_SUCC = 10;
	public static final int MSG_LOGIN_FAILED = -2;
	public static final int MSG_LOGIN_ERROR = -3;
	
	public static final int MSG_INTO_REGISTER = 312;
	public static final int MSG_NETWORK_ERROR = 311;
	public static final int MSG_CFCA_REQUEST_ERROR = 313;
	public static final int MSG_GET_SAM_NO_FAILED = 333;

	
	public static final int MSG_PAY_SUCCESS = 200;
	public static final int MSG_PAY_FAILED = 201;
	
	
	public static final int MSG_BY_ALIPAY_FINISH = 205;

	public static final int MSG_INITNFC_SUCC = 203;
	public static final int MSG_INTO_INITNFC = 204;
	public static final int MSG_INIT_SUCCESS = 210;
	public static final int MSG_GOTO_CASHIER = 212;
	public static final int MSG_GOTO_LOGIN = 211;
	public static final int MSG_GOTO_CASHIER_DONT_CREATE = 222;
	
	/**
	 * Several result codes share a value. RESULT_SUCCESS and RESULT_QUERY_SUCCESS are both 200.
	 * RESULT_QUERY_FAILED and RESULT_FAILED are both -200. RESULT_CFCA_REQUEST_ERROR and
	 * RESULT_NETWORK_ERROR are both -11. A received value alone cannot tell the members of each
	 * pair apart.
	 */
	public static class TradeResult {
		public final static int RESULT_SUCCESS = 200;
		
		public final static int RESULT_PAY_SUCC_BY_ALIPAY = 0;
		public final static int RESULT_PAY_SUCC_BY_MPNFC = 1;
		
		public final static int RESULT_QUERY_SUCCESS = 200;
		public final static int RESULT_QUERY_FAILED = -200;
		
		public final static int RESULT_FAILED = -200;
		
		public final static int RESULT_USR_CANCLE = -1;
		public final static int RESULT_PARA_ERROR = -2;
		public final static int RESULT_SYSTEM_ERROR = -3;
		
		public final static int RESULT_UNKNOW_ERROR = -5;
		public final static int RESULT_CFCA_REQUEST_ERROR = -11;
		public final static int RESULT_NETWORK_ERROR = -11;
		public final static int RESULT_LOGIN_VERIFY_ERROR = -10;
		public final static int RESULT_GET_SAM_NO_ERROR = -12;
		public final static int RESULT_CHECK_SIGN_FAILED = -99;
	}
	
	
	

}
