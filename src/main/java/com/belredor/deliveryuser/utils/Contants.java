/*
 * Shared constants: trading type codes named after their values, bundle keys, integer codes for
 * the personal-info, profile, credit, scan, transfer and insurance screens, avatar image
 * dimensions, and page sizes. Every value is a literal, so changing one changes every caller that
 * compares against it.
 */
package com.belredor.deliveryuser.utils;

public class Contants {

	public static final String ID = "id";// 订单ID
	/**
	 * * 1000-付款成功钱入账 1010-平台补贴 1009-礼金入账 1011-提现 1012-退款冲减账户余额 1013-违约金扣款 1014-线路奖励
	 * 1016-作废运单，继续竞标 1017-销账扣款 1018-保证金 1021-拉新提成 1022-伙拍提成 1023-认证提成 1024-新零售提成 1004-账户充值
	 * 1025-复式投资奖励 2003-未知暗转扣款 2007-在途理赔扣款 2008-在途保险金扣款 2009-线路奖励 2010-线路补贴 2011-零库存线路奖励
	 * 2012-礼金到期 2013-在途保险提成 2014-认证奖励 2016-代理变更扣款 2018-管理费扣款 2021-运单扣款
	 */
	public static final int TRADINGTYPE_1000 = 1000;
	/**
	 * Each TRADINGTYPE_n constant equals n, so the name and the number can be used
	 * interchangeably.
	 */
	public static final int TRADINGTYPE_1010 = 1010;
	public static final int TRADINGTYPE_1011 = 1011;
	public static final int TRADINGTYPE_1012 = 1012;
	public static final int TRADINGTYPE_1013 = 1013;
	public static final int TRADINGTYPE_1014 = 1014;
	public static final int TRADINGTYPE_1015 = 1015;
	public static final int TRADINGTYPE_1016 = 1016;
	public static final int TRADINGTYPE_1017 = 1017;
	public static final int TRADINGTYPE_1021 = 1021;
	public static final int TRADINGTYPE_1022 = 1022;
	public static final int TRADINGTYPE_1023 = 1023;
	public static final int TRADINGTYPE_1024 = 1024;
	public static final int TRADINGTYPE_1025 = 1025;
	public static final int TRADINGTYPE_2003 = 2003;
	public static final int TRADINGTYPE_2007 = 2007;
	public static final int TRADINGTYPE_2008 = 2008;
	public static final int TRADINGTYPE_2009 = 2009;
	public static final int TRADINGTYPE_2010 = 2010;
	public static final int TRADINGTYPE_2011 = 2011;
	public static final int TRADINGTYPE_2012 = 2012;
	public static final int TRADINGTYPE_2013 = 2013;
	public static final int TRADINGTYPE_2014 = 2014;
	public static final int TRADINGTYPE_2016 = 2016;
	public static final int TRADINGTYPE_2018 = 2018;
	public static final int TRADINGTYPE_2021 = 2021;

	public static final String WALLET_TRANSFER_BUNDLE_KEY = "wallet_transfer";

	/** 个人信息模块 */
	public static final int MINE_MODIFY_PASSWORD = 768; // 个人信息模块修改登录密码
	/**
	 * The screen codes in this file, from 768 to 808, are all distinct, so one handler can tell
	 * them apart by value alone.
	 */
	public static final int MINE_WALLET_MODIFY_PASSWORD = 769; // 钱包模块修改密码
	public static final String MINE_MODIFY_BUNDLE_KEY = "mine_modify_bundle_key"; // 个人信息模块修改密码
	public static final String MINE_WALLET_BANK = "mine_wallet_bank"; // 个人信息模块钱包银行卡的绑定与解绑
	public static final int MINE_WALLET_BANK_WITHDRAW = 805; // 提现界面
	public static final String MINE_WALLET_CHECK_PWD = "mine_wallet_check_pwd"; // 钱包检验密码

	// 完善信息模块
	public static final int IMPROVE_PROFILE_AVATAR = 770; // 我的头像
	public static final int IMPROVE_PROFILE_ID_CARD = 771; // 我的身份信息
	public static final int IMPROVE_PROFILE_BUSINESS = 772; // 我的工商信息
	public static final int IMPROVE_PROFILE_BUSINESS_CARD = 773; // 完善信息营业执照照片
	public static final int CHECK_TO_BIND_BANK = 788; // 绑定企业银行
	public static final int CHECK_TO_TRANSFER = 789; // 发起转账企业银行

	public static final int MY_CREDIT = 790;//我的信用


	public static final int OTHER_CREDIT = 791;//他人信用


	public static final int SCAN_CODE = 806;//扫一扫


	public static final int TRANSFER_BY_PHONE = 807;//通过手机号转账


	public static final int TRANSFER_BY_SCAN_CODE = 808;//通过二维码转账
	//头像的长宽
	public static final int IMAGE_WIDTH = 480;
	public static final int IMAGE_HEIGHT = 800;

	/**
	 * PAGE_SIZE gives 20 items per page, and PAGE_SIZE1 gives a smaller page of 10.
	 */
	public static final int PAGE_SIZE = 20;
	public static final int PAGE_SIZE1 = 10;


	public static final String GOODS_CREDIT_DETAILS = "goods_credit_details";

	public static final String CAR_CREDIT_DETAILS = "car_credit_details";

	/**
	 * These site values are case-sensitive camelCase strings, unlike the snake_case bundle keys
	 * around them, so they must be matched exactly.
	 */
	public static final String SITE_PICKINGSTATION="pickingStation";
	public static final String SITE_INFORMAIONUSER="informationUser";

	//保险界面的模块名称
	public static final String ADD_INSURANCE_TYPE = "add_insurance_type";

	/**
	 * The insurance codes 800 and 801 sit between the credit codes in the 790s and the withdraw
	 * code 805, so new codes must avoid all of these.
	 */
	public static final int INSURANCE_HOME = 800;//保险首页
	public static final int INSURANCE_ORDER = 801;//保险单


}
