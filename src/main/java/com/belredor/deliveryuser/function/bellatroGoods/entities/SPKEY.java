/*
 * Collects string constants that serve as keys for user, company, login and payment values. The
 * value of each constant, not its name, is the key text. Renaming a constant affects only source
 * code, while editing a value changes which entry any lookup reaches. All the values are distinct;
 * keep them so, or two constants would address the same entry.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class SPKEY {

	/**
	 * These are compile-time constants, so each literal is copied into the classes that use it; a
	 * changed value takes effect only where those classes are recompiled.
	 */
	public static final String USER_STR_IDCARD = "idCard";//身份证
	public static final String USER_STR_IDCARD_URL = "idCardUrl";//身份证正面图片连接
	/**
	 * The value is idCardReverse with no Url suffix, unlike the front-image key, so use the
	 * constant rather than a guessed string.
	 */
	public static final String USER_STR_IDCARDREVERSE_URL = "idCardReverse";//身份证反面图片连接
	public static final String USER_STR_STATUS = "status";//认证状态 -2未认证 -1待审核 0审核中 1已认证 2已取消 3已锁定 4已删除
	public static final String USER_STR_CITY = "city";//城市
	public static final String USER_STR_SHARECODE = "shareCode";//分享码（二维码的唯一标识）0未申请
	public static final String USER_STR_PASSWORD = "password";//密码
	public static final String USER_STR_ACCOUNT = "account";//账号（手机号）
	public static final String USER_N_AVGPOINT = "avgPoint";//评分
	public static final String USER_STR_NAME = "name";//姓名
	/**
	 * Uses an underscore form, unlike the camel-case values around it.
	 */
	public static final String USER_F_LEVEL_INTEGRAL = "level_integral";

	/* 公司信息 */
	public static final String USER_STR_CREATEDATE = "createDate";//时间
	public static final String USER_STR_BUSINESSCARD_URL = "businessCardUrl";//名片
	public static final String USER_STR_BUSINESSLICENSE_URL = "businessLicenseUrl";//营业执照图片
	public static final String USER_STR_STOREFRONT_URL = "storeFrontUrl";//门店图片
	public static final String USER_STR_LEVEL = "level";//等级
	public static final String USER_STR_USESTATUS = "useStatus";//状态 0:无法用券 1:消费任务未完成 2:开通任务未完成
	public static final String USER_N_SENDNUM = "sendNum";//送单数量
	public static final String USER_N_CANCELNUM = "cancelNum";//取消单数量
	public static final String USER_B_ISCOMPANY = "isCompany";//是否公司
	public static final String USER_STR_TEL = "tel";//电话
	public static final String USER_STR_TOKEN = "token";
	public static final String USER_STR_GENDER = "gender";
	public static final String USER_N_RELEASENUM = "releaseNum";//发布数量
	public static final String USER_N_FINISHNUM = "finishNum";//完成数量
	public static final String USER_N_ID = "id";
	public static final String USER_F_AMOUNT = "amount";//账户余额
	public static final String USER_F_GIFT_AMOUNT = "giftAmount";//赠送余额
	public static final String USER_F_INTEGRAL = "integral";//积分
	public static final String USER_STR_LEGALPERSON = "legalPerson";//法人代表
	public static final String USER_STR_TYPE = "type";//类型 0个人 1公司

	public static final String USER_STR_FACE_URL = "faceUrl";//用户脸部图片URL

	public static final String LOGIN = "login";

	/**
	 * The value is all lowercase, prepayid, unlike most keys here.
	 */
	public static final String PAY_STATUS_PREPAYID = "prepayid";
	public static final String USER_STR_BUSINESSLICENSE = "businessLicense";

	public static final String USER_N_GET_NUM = "getNum"; //接单数量
}
