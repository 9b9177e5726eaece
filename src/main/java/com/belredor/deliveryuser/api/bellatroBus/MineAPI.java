/*
 * Builds and sends the account-side POST requests for profile verification, insurance, feedback,
 * the wallet (SMS codes, bank cards, recharge, withdrawal, transfers, fund flow, wallet password),
 * app updates, push settings, notices and invitations. Each public method fills a new HashMap of
 * form parameters and passes it to the inherited doPostRequest, together with one of the fixed
 * endpoint URLs and the caller's ReqCallBack. Most values are converted to strings first. The
 * result reaches the caller only through that callback. Instances come only from getInstance,
 * which lazily creates one shared object. The object holds nothing but URL strings, so the methods
 * share no state between calls.
 */
package com.belredor.deliveryuser.api.bellatroBus;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.api.API;
import com.belredor.deliveryuser.enums.UserType;

import java.util.HashMap;

public class MineAPI extends API {

    /**
     * Lazily created shared instance. It is volatile so that a thread which reads a non-null value
     * in getInstance's unlocked check also sees the fully constructed object, which double-checked
     * locking needs.
     */
    private static volatile MineAPI api;

    //个人主页
    private final String FIND_INSURANCE_LIST = "https://app.example/front/insurancesNew/findInsuranceList.mvc";
    private final String INSURANCE_DETAIL = "https://app.example/front/insurancesNew/findInsurance.mvc";
    private final String ADD_FEED_BACK = "https://app.example/front/feedback/addFeedBack.mvc";
    private final String UPDATE_PUSH_INFO = "https://app.example/front/pushinfo/updatePushInfoSetting.mvc";
    private final String GET_PUSH_INFO = "https://app.example/front/pushinfo/getPushInfo.mvc";
    //提交认证信息
    private String UPLOAD = "https://app.example/front/comm/image/upload.mvc";
    protected final String UPDATE_DRIVER_PROFILE_URL = "https://app.example/front/cust/info/mveh.mvc";
    private final String UPDATE_GOODS_PROFILE_URL = "https://app.example/front/b/cust/perfect_agentInfo.act";
    private final String upload = "https://app.example/front/comm/image/upload.mvc";
    private final String GET_DRIVER_PROFILE = "https://app.example/front/cust/info/vveh.mvc";
    private final String GET_GOODS_PROFILE = "https://app.example/front/cust/info/vent.mvc";
    //我的钱包
    private final String GET_MY_WALLET = "https://app.example/front/myWallet/getMyWallet.mvc";
    private final String GET_SMS_CODE = "https://app.example/front/myWallet/getSmsCode.mvc";
    private final String CHECK_SMS_CODE = "https://app.example/front/myWallet/checkSmscode.mvc";
    private final String MODIFY_MOBILE = "https://app.example/front/myWallet/modifyMobile.mvc";
    private final String UNBIND_MOBILE = "https://app.example/front/myWallet/unbindMobile.mvc";
    private final String CHECK_WALLET_PWD = "https://app.example/front/myWallet/checkWalletPwd.mvc";
    private final String BIND_BANK_CARD = "https://app.example/front/cardVerification/bindBankCard.mvc";
    private final String BIND_CARD_LIST = "https://app.example/front/cardVerification/cardList.mvc";
    private final String DELECT_BIND_CARD_LIST = "https://app.example/front/cardVerification/deleteCard.android";
    private final String getLineNo = "https://app.example/front/merchant/rechargeMyWallet.mvc";
    private final String WITHDRAW = "https://app.example/front/merchant/withdrawMyWallet.mvc";
    private final String SET_WALLET_PWD = "https://app.example/front/myWallet/setWalletPwd.mvc";
    private final String CHECK_CUSTOMER_ACCOUNT = "https://app.example/front/myWallet/checkCustomerAccount.mvc";
    private final String TRANSFER_ACCOUNT = "https://app.example/front/myWallet/transferAccount.mvc";
    private final String FUND_FLOW_URL = "https://app.example/front/capitalDynamics/capitalDynamicMerList.mvc";
    private final String FUND_FLOW_DETAIL_URL = "https://app.example/front/capitalDynamics/capitalDynamicDetailMer.mvc";
    private final String FORGET_WALLET_PWD = "https://app.example/front/myWallet/forgetWalletPwd.mvc";
    private final String RESET_WALLET_PWD = "https://app.example/front/myWallet/resetWalletPwd.mvc";
    //App更新
    private final String UPDATE_APP = "https://app.example/front/version/getLastest.mvc";

    private final String VERIFY_IDCARD = "https://app.example/front/b/cust/verify_idcard.act";

    //申请解冻余额
    private final String ApplyThaw = "https://app.example/front/b/tpl/tplApplyThaw/applyThaw.act";
    //消息推送
    private final String getNoticeList = "https://app.example/front/b/cust/getPushLogsList.act";

    //乐邀请好友
    protected final String INVITATION_URL = "https://app.example/front/invitation/add.mvc";
    protected final String INVITATION_RESULT_URL = "https://app.example/front/invitation/calculateCount.mvc";

    //通过手机号获取被邀请人
    private final String GET_DISABLE_MOBILES = "https://app.example/front/invitation/getDisableMobiles.mvc";

    //通过保单号下载保单PDF
    private final String downInsurancePdf = "https://app.example/truck-api/v001/custInsuranceNew/downInsurancePdf";


    /**
     * The constructor is private, so getInstance is the only way to obtain a MineAPI.
     */
    private MineAPI() {

    }


    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test, run under the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static MineAPI getInstance() {
        if (api == null) {
            synchronized (MineAPI.class) {
                if (api == null) {
                    api = new MineAPI();
                }
            }
        }

        return api;
    }



    /** 图片上传 */
    public void upload(String base64, ReqCallBack<String> listener) {
        // The base64 text is sent unchanged under the "base64" key. Encoding the image is the
        // caller's job.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("base64", base64);

        doPostRequest(UPLOAD, map, listener);
    }


    /** 文件上传 提交车主资料认证 */
    public void updateDriverProfile(String headPortrait, String idPhoto, String drivingLicense, String vehicleLicense, String idCardOpposite, String vehiclePhoto, String idCard, int vehicleType, int userRole, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("headPortrait", headPortrait);
        map.put("idPhoto", idPhoto);
        // String.valueOf on a null String produces the four-character text "null", so a missing
        // idCardOpposite or idCard is sent as that text. headPortrait and idPhoto are put raw, so
        // a null there stays null.
        map.put("idCardOpposite", String.valueOf(idCardOpposite));
        map.put("idCard", String.valueOf(idCard));
        // userRole and vehicleType are sent as decimal strings; for example, userRole 2 becomes
        // "2".
        map.put("userRole", String.valueOf(userRole));
        map.put("vehicleType", String.valueOf(vehicleType));


        // The same three photo arguments go out under different keys depending on userRole. With
        // 2, drivingLicense, vehicleLicense and vehiclePhoto are sent as businessLicense,
        // transportLicense and taxLicense. With any other role they keep their own names.
        if (userRole == 2) {
            map.put("businessLicense", String.valueOf(drivingLicense));
            map.put("transportLicense", String.valueOf(vehicleLicense));
            map.put("taxLicense", String.valueOf(vehiclePhoto));
        } else {
            map.put("drivingLicense", drivingLicense);
            map.put("vehicleLicense", vehicleLicense);
            map.put("vehiclePhoto", String.valueOf(vehiclePhoto));
        }

        doPostRequest(UPDATE_DRIVER_PROFILE_URL, map, listener);
    }

    /** 提交货主资料认证 */
    public void updateGoodsProfile(String idcardName, String idcardNuber, String idcardPositive, String headPortrait, String businessLicense, String businessCardPhoto, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("idcardName", idcardName);
        map.put("idcardNuber", idcardNuber);
        map.put("idcardPositive", idcardPositive);
        map.put("headPortrait", headPortrait);
        map.put("businessLicense", businessLicense);
        map.put("businessCardPhoto", businessCardPhoto);
        // customerType is put as the Integer 3, not a String, unlike most values in this class.
        // The map is typed Object, so both kinds travel together to doPostRequest.
        map.put("customerType", 3);

        doPostRequest(UPDATE_GOODS_PROFILE_URL, map, listener);
    }

    /** 获取车主频道-个人信息 */
    public void getDriverProfile(long customerId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The long id is sent as its decimal text; for example, 1024L becomes "1024".
        map.put("customerId", String.valueOf(customerId));

        doPostRequest(GET_DRIVER_PROFILE, map, listener);
    }

    /** 获取货主频道-个人信息 */
    public void getGoodsProfile(long customerId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("customerId", String.valueOf(customerId));
        // Unlike getDriverProfile, the goods-profile request also carries customerType as the
        // Integer 3.
        map.put("customerType", 3);

        doPostRequest(GET_GOODS_PROFILE, map, listener);
    }

    /** 获取个人信息 */
    public void getUserProfile(long customerId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("customerId", String.valueOf(customerId));
        // The endpoint is chosen from the stored "user_type" preference. If it equals
        // UserType.Driver's key, the driver profile URL is used; any other value falls through to
        // the goods profile URL. This path does not add the customerType that getGoodsProfile
        // sends.
        if (Preference.getInstance().getInt("user_type") == UserType.Driver.getKey())
            doPostRequest(GET_DRIVER_PROFILE, map, listener);
        else
            doPostRequest(GET_GOODS_PROFILE, map, listener);

    }

    /** 获取保险的列表  */
    public void getInsuranceList(int pageNum, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 20 and only pageNum comes from the caller.
        map.put("pageSize", String.valueOf(20));
        doPostRequest(FIND_INSURANCE_LIST, map, listener);
    }
    /** 保险 */
    public void getInsuranceDetail(int id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", String.valueOf(id));
        doPostRequest(INSURANCE_DETAIL, map, listener);
    }
    /** 意见反馈 */
    public void FeedbackInformation(String content, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        doPostRequest(ADD_FEED_BACK, map, listener);
    }
    /** 获取我的钱包信息 */
    public void getMyWallet(ReqCallBack<String> listener){
        // The request carries no parameters, only the endpoint and callback.
        HashMap<String, Object> map = new HashMap<String, Object>();
        doPostRequest(GET_MY_WALLET, map, listener);
    }
    /** 获取绑定手机验证码 */
    public void getBindWalletPhoneSmsCode(String mobile, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        // The bind and unbind code requests use the same endpoint and differ only in this type
        // value, "1" here and "5" in getUnBindWalletPhoneSmsCode.
        map.put("type","1");
        doPostRequest(GET_SMS_CODE, map, listener);
    }
    /** 获取解除手机验证码 */
    public void getUnBindWalletPhoneSmsCode(String mobile, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("type","5");
        doPostRequest(GET_SMS_CODE, map, listener);
    }
    /** 校验短信验证码 */
    public void checkSmscode(String mobile, String smsCode, int sourceType, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("smsCode", smsCode);
        // sourceType is passed through as its decimal string; the caller decides which value
        // applies.
        map.put("sourceType", String.valueOf(sourceType));
        doPostRequest(CHECK_SMS_CODE, map, listener);
    }
    /** 修改手机 */
    public void modifyPhone(String mobile,String smsCode, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        doPostRequest(MODIFY_MOBILE, map, listener);
    }
    /** 解除绑定 */
    public void unbindMobile(String mobile,String smsCode, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("smsCode", smsCode);
        doPostRequest(UNBIND_MOBILE, map, listener);
    }
    /** 校验钱包密码 */
    public void checkWalletPwd(String password, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("password", password);
        doPostRequest(CHECK_WALLET_PWD, map, listener);
    }
    /** 银行卡绑定 */
    public void bindBankCard(String cardType, String bankName, String bankCard, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cardType", cardType);
        map.put("bankName", bankName);
        map.put("bankCard", bankCard);
        doPostRequest(BIND_BANK_CARD, map, listener);
    }
    /** 获取银行卡列表 */
    public void getBankCardList( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The card list is always requested with verificationState fixed at "-1". The caller
        // cannot change this filter.
        map.put("verificationState", "-1");
        doPostRequest(BIND_CARD_LIST, map, listener);
    }
    /**  删除银行卡 */
    public void getDelectBankCarList(int id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The card's id is sent as a decimal string under "id".
        map.put("id",String.valueOf(id));
        doPostRequest(DELECT_BIND_CARD_LIST, map, listener);
    }

    /**  获取充值流水号*/
    public void getSerialNumber(String money, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The amount string goes out exactly as the caller formatted it, under the transferValue
        // key.
        map.put("transferValue", money);
        doPostRequest(getLineNo, map, listener);
    }

    /**  提现 */
    public void withdraw(String bankName, String bankNo, double transferValue, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("bankName", bankName);
        map.put("bankNo", bankNo);
        // String.valueOf(double) sets the text sent to the server. For example, 100 becomes
        // "100.0", 0.1 becomes "0.1", and 12000000 becomes "1.2E7", because Double.toString
        // switches to scientific notation at 10^7 and above.
        map.put("transferValue", String.valueOf(transferValue));
        doPostRequest(WITHDRAW, map, listener);
    }

    /** 设置钱包密码 */
    public void setWalletPwd(String password, ReqCallBack<String> listener) {
        // This overload and the next one post to the same endpoint. The only difference in the
        // request is that the two-argument form adds an oldPwd key.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("password", password);
        doPostRequest(SET_WALLET_PWD, map, listener);
    }

    /** 设置钱包密码 */
    public void setWalletPwd(String oldPwd ,String password, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("oldPwd", oldPwd);
        map.put("password", password);
        doPostRequest(SET_WALLET_PWD, map, listener);
    }
    /** 校验用户账户 */
    public void checkCustomerAccount(String mobile, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        doPostRequest(CHECK_CUSTOMER_ACCOUNT, map, listener);
    }
    /**
     * Sends a transfer to the account registered under mobile. tradingAmount is passed as the
     * caller's string, and transferType as its decimal text.
     */
    public void transferAccount(String mobile, String tradingAmount, String remark,  int transferType ,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("tradingAmount", tradingAmount);
        // The remark key is left out of the request entirely when StringUtil.isEmpty reports it
        // empty, instead of being sent blank.
        if (!StringUtil.isEmpty(remark))
            map.put("remark", remark);
        map.put("transferType", String.valueOf(transferType));
        doPostRequest(TRANSFER_ACCOUNT, map, listener);
    }

    /** 获取资金流水信息 */
    public void getFundFlow(int tradingType, int trading, int thisMonth , int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("tradingType", String.valueOf(tradingType));
        map.put("trading", String.valueOf(trading));
        map.put("thisMonth", String.valueOf(thisMonth));
        // pageNum is always "1", so this call only ever fetches the first page. The amount
        // returned is controlled by pageSize alone.
        map.put("pageNum", String.valueOf(1));
        map.put("pageSize", String.valueOf(pageSize));
        doPostRequest(FUND_FLOW_URL, map, listener);
    }
    /** 获取资金详情信息 */
    public void getFundFlowDetail(int id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", String.valueOf(id));
        doPostRequest(FUND_FLOW_DETAIL_URL, map, listener);
    }
    /** 忘记密码 */
    public void forgetWalletPwd( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // No parameters are sent; the endpoint is hit with an empty map.
        doPostRequest(FORGET_WALLET_PWD, map, listener);
    }

    /** 重置密码 */
    public void resetWalletPwd(String smsCode, String password, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("password", password);
        doPostRequest(RESET_WALLET_PWD, map, listener);
    }

    /** 查看App更新 */
    public void getUpdate(String version, long customerId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Only current and customerId vary per call. versionType "3" and device "1" are constants
        // sent on every update check.
        map.put("current", version);
        map.put("customerId", String.valueOf(customerId));
        map.put("versionType", "3");
        map.put("device", "1");
        doPostRequest(UPDATE_APP, map, listener);
    }
    /** 获取消息推送设置 */
    public void getPushInfo(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        doPostRequest(GET_PUSH_INFO, map, listener);
    }
    /** 设置消息推送 */
    public void updatePushInfo(String isMsg, String isDisturb ,String isRing ,String  isVibrate,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The four flags are sent as the caller's strings without checks or conversion.
        map.put("isMsg", isMsg);
        map.put("isDisturb", isDisturb);
        map.put("isRing", isRing);
        map.put("isVibrate", isVibrate);
        doPostRequest(UPDATE_PUSH_INFO, map, listener);
    }
    /** 身份验证 */
    public void getVerifyIdcard(String idcardName, String idcardNumber, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Name and number are sent as given, without any format check here.
        map.put("idcardNumber", idcardNumber);
        map.put("idcardName",idcardName);
        doPostRequest(VERIFY_IDCARD, map, listener);
    }

    public void getApplyThaw( double amount,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The amount is converted with String.valueOf(double); for example, 50 becomes "50.0".
        map.put("amount", String.valueOf(amount));
        doPostRequest(ApplyThaw, map, listener);
    }

    public void getNoticeList(int pageNum,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", String.valueOf(pageNum));
        // Paging for the notice list uses the same fixed page size of 20 as the insurance list.
        map.put("pageSize", String.valueOf(20));
        doPostRequest(getNoticeList, map, listener);
    }

    public void invitation(String invitationMobile,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("invitationMobile", invitationMobile);

        // Only the invited mobile is sent. The outcome comes back through the listener.
        doPostRequest(INVITATION_URL, map, listener);
    }

    public void invitationResult(ReqCallBack<String> listener) {
        HashMap<String, Object> param = new HashMap<String, Object>();

        // The count request carries no parameters.
        doPostRequest(INVITATION_RESULT_URL, param, listener);
    }

    public void getDisableMobiles(String mobiles,ReqCallBack<String> listener) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // mobiles is forwarded as one string under a single key. Any splitting or joining is up to
        // the caller.
        param.put("mobiles",mobiles);

        doPostRequest(GET_DISABLE_MOBILES, param, listener);
    }

    public void getDownInsurancePdf(String insuranceNo,ReqCallBack<String> listener) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("insuranceNo",insuranceNo);
        // index is put as the Integer 2 next to the insurance number.
        param.put("index",2);

        doPostRequest(downInsurancePdf, param, listener);
    }
}
