/*
 * Wraps the personal-centre server calls: points and their rules, the points shop and its exchange
 * records, feedback, share codes, coupons, top-ups, profile and certification updates, and wallet
 * history. Each method builds a fresh parameter map and passes it, with an endpoint constant and
 * the caller's ReqCallBack, to BaseAPI's GET, POST or file-upload helper, so results arrive only
 * through that callback. Logout is the one method that derives a value itself: it writes a
 * timestamp into the shared ContantTime.time field and signs the token with it. The single
 * instance comes from getInstance.
 */
package com.belredor.deliveryuser.api.bellatroGoods;

import android.util.Base64;

import com.bellatro.frameworkxutil.http.bean.ContantTime;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.utils.MD5Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MineAPISingleton extends BaseAPI {
    private static final String TAG = "HomeAPISingleton";
    //关于我们页面
    public static final String URL_INTRODUCE = "https://service.example/h5/enterthefile/aboutus.html";
    private static volatile MineAPISingleton api = null;

    //个人中心-----
    public static final String URL_POST_MYINTEGRAL = newUrl+"v301/user/myIntegral";       //我的积分
    public static final String URL_POST_INTEGRALLEVELRULES = newUrl+"v301/user/integralLevelRules";       //积分等级规则
    public static final String URL_POST_SHAREINFO = newUrl+"v301/user/shareInfo";       //推荐有奖
    public static final String URL_POST_SUGGESTION = newUrl+"v301/user/suggestion";       //意见反馈
    public static final String URL_POST_LOGOUT = newUrl+"v222/user/logout";       //退出登录
    public static final String URL_COUPON = newUrl+"v232/user/preferentialrule";       //获取优惠请求
    public static final String URL_POST_MYCOUPON = newUrl+"v232/order/mycoupon";       //查询用户优惠卷
    public static final String URL_POST_USESHARECODE = newUrl+"v301/user/useShareCode";       //使用分享码
    public static final String URL_POST_TRANSNO = newUrl+"v235/pay/swtrecharge";       //上港充值凭证
    public static final String URL_POST_WXRECHARGE = newUrl+"v222/pay/wxrecharge";       //微信支付
    //积分商城----
    public static final String URL_POST_INTEGRALPRODUCTS = newUrl+"v301/user/integralProducts";       //兑换商品
    public static final String URL_POST_USEINTEGRAL = newUrl+"v301/user/useIntegral";       //兑换申请
    public static final String URL_POST_INTEGRALRULES = newUrl+"v301/user/integralRules";       //积分规则
    public static final String URL_POST_EXCHANGERECORDS = newUrl+"v301/user/exchangeRecords";       //兑换记录

    //信息修改---
    public static final String URL_POST_UPDATEUSERINFO = newUrl+"v301/user/updateUserInfo";       //保存身份证和姓名等信息
    public static final String URL_POST_OWNERAPPROVE = newUrl+"v230/user/ownerapprove";       //更新车主认证信息
    public static final String URL_POST_UPLOADAPPROVEIMG = newUrl+"v230/user/uploadapproveimg";       //更新上传证件图片
    //钱包信息
    public static final String URL_POST_RECHARGEPACKAGES = newUrl+"v232/order/rechargepackage";       //查询充值套餐
    public static final String URL_POST_WALLETHISTORY = newUrl+"v300/user/ownerwallethistory";//钱包记录信息
    private MineAPISingleton() {
    }

    /**
     * Double-checked locking: only the first callers reach the synchronized block, the inner check
     * keeps it to one construction, and volatile makes the result visible across threads.
     */
    public static MineAPISingleton getInstance() {
        if (api == null) {
            synchronized (MineAPISingleton.class) {
                if (api == null)
                    api = new MineAPISingleton();
            }
        }
        return api;
    }

    public void getMyIntegral(String account,String token,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        // This endpoint takes the number under the key phone, not account as the logout and coupon
        // calls use.
        map.put("phone",account);
        map.put("token",token);
        // getMyPoint hits the same URL with type P instead of D; the two calls differ only in this
        // value.
        map.put("type","D");
        // 只记录参数名，不输出token
        LogUtil.d(TAG, "getMyIntegral: "+map.keySet());
        doGetRequest(URL_POST_MYINTEGRAL,map,listener);
    }

    public void getIntegralLevelRules(ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        // A fixed type of O is sent; the same value appears in the points-rules and product-list
        // queries and in the notification query.
        map.put("type","O");
        doGetRequest(URL_POST_INTEGRALLEVELRULES,map,listener);
    }

    public void getShareInfo(String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone",account);
        doGetRequest(URL_POST_SHAREINFO,map,listener);
    }

    public void getSuggestion(String account,String feedback,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone",account);
        map.put("content",feedback);
        doPostRequest(URL_POST_SUGGESTION,map,listener);
    }
    /***
     * 退出登录
     * @param account 用户账号
     * @param token 用户token信息
     */
    public void getLogout(String account,String token,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("token",token);
        // The timestamp is written to the shared static ContantTime.time before signing, so code
        // reading that field afterwards sees the value used for this sign.
        ContantTime.time = ""+System.currentTimeMillis();
        String originString = null;
        try {
            // The signed text is token, a colon and the timestamp, e.g. token abc at time 123
            // gives abc:123, encoded as UTF-8 bytes.
            byte[] data = (token+":"+ContantTime.time).getBytes("UTF-8");
            // Base64.DEFAULT ends its output with a line break, which the trim below removes
            // before hashing.
            originString = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sign is the MD5 of the trimmed Base64 text, so token and timestamp together
        // determine it.
        String sign = MD5Utils.getMD5(originString.trim());
        map.put("token",token);
        map.put("sign",sign);
        doPostRequest(URL_POST_LOGOUT,map,listener);
    }

    /***
     * 查询用户优惠卷
     * @param account 用户账号
     */
    public void getMycoupon(String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        doGetRequest(URL_POST_MYCOUPON,map,listener);
    }

    /***
     * 使用分享码
     * @param sharecode 分享码
     * @param account 用户手机号
     */
    public void getUseShareCode(String sharecode,String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("shareCode",sharecode);
        map.put("phone",account);
        doPostRequest(URL_POST_USESHARECODE,map,listener);
    }

    /***
     * 上港充值
     * @param account 充值账户的手机号码
     * @param amount  充值金额
     */
    public void getTransNo(int amount,String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        // Amount is an int sent as a string, e.g. 100 becomes "100".
        map.put("amount",String.valueOf(amount));
        map.put("account",account);
        doPostRequest(URL_POST_TRANSNO,map,listener);
    }

    /***
     * 微信支付
     * @param account 充值账户的手机号码
     * @param amount  充值金额
     */
    public void getWeiXinPay(int amount,String account,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount",String.valueOf(amount));
        map.put("account",account);
        // Same amount and account as the top-up call, plus a fixed appPlatform value sent as the
        // string 3.
        map.put("appPlatform",String.valueOf(3));
        doPostRequest(URL_POST_WXRECHARGE,map,listener);
    }
    /***
     * 我的积分
     * @param account 用户手机号
     * @param token  用户token
     */
    public void getMyPoint(String account,String token,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone",account);
        map.put("token",token);
        map.put("type","P");
        doGetRequest(URL_POST_MYINTEGRAL,map,listener);
    }

    /***
     * 兑换商品列表
     * 查询用户可兑换商品
     * @param pageNo 查询页数
     */
    public void getIntegralProducts(int pageNo,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type","O");
        // Here pageNo carries the page index and the key pageNum carries a fixed size of 10, the
        // reverse of the naming in getWalletHistory.
        map.put("pageNo",String.valueOf(pageNo));
        map.put("pageNum",String.valueOf(10));
        doGetRequest(URL_POST_INTEGRALPRODUCTS,map,listener);
    }

    /***
     * 兑换申请
     * @param account 用户手机号
     * @param prdId 想要兑换的商品号
     * @param token 用户token
     */
    public void getUseIntegral(String account,int prdId,String token,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone",account);
        // prdId is converted to a string, while token is passed as given.
        map.put("prdId",String.valueOf(prdId));
        map.put("token",token);
        doPostRequest(URL_POST_USEINTEGRAL,map,listener);
    }


    /***
     * 查询积分规则
     */
    public void getIntegralRules(ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type","O");
        doGetRequest(URL_POST_INTEGRALRULES,map,listener);
    }

    /***
     * 兑换记录分页列表
     * @param account 用户手机号
     * @param pageNo 页数码
     */
    public void getExchangeRecords(String account,int pageNo,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone",account);
        map.put("pageNo",String.valueOf(pageNo));
        // Same paging keys as getIntegralProducts: pageNo is the page and pageNum the fixed size
        // 10.
        map.put("pageNum",String.valueOf(10));
        doGetRequest(URL_POST_EXCHANGERECORDS,map,listener);
    }

    /***
     * 修改用户
     * @param account 用户手机号
     * @param name 真实姓名
     * @param idCard 身份证号
     */
    public void getUpdateUserInfo(String account,String name,String idCard,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("name",name);
        // Name and ID number are sent with doPostRequest together with the account; nothing is
        // checked or formatted here.
        map.put("idCard",idCard);
        doPostRequest(URL_POST_UPDATEUSERINFO,map,listener);
    }

    /***
     * 更新车主认证信息
     * @param account 用户手机号
     * @param comType 公司类型
     */
    public void getOwnerApprove(String account,String comType,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("comType",comType);
        doPostRequest(URL_POST_OWNERAPPROVE,map,listener);
    }

    /***
     * 更新上传证件图片
     * @param account 用户手机号
     * @param imgType 图片类型
     * @param file 证件图片文件
     */
    public void getUploadApproveImg(String account,String imgType,File file,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("imgType",imgType);
        // The image is attached under the form field name file, alongside account and imgType as
        // plain parameters.
        doFilePostRequest(URL_POST_UPLOADAPPROVEIMG,map,"file",file,listener);
    }

    /***
     * 查询充值套餐
     * @param minRecharge 最低充值
     */
    public void getRechargepackages(double minRecharge,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        // minRecharge is sent as Java's double text, e.g. 50 becomes "50.0" and 0.5 stays "0.5".
        map.put("minRecharge",String.valueOf(minRecharge));
        doGetRequest(URL_POST_RECHARGEPACKAGES,map,listener);
    }

    /***
     * 获取钱包记录
     * @param account 用户账号
     * @param pageNum 页码
     * @param type 记录类型
     */
    public void getWalletHistory(String account,int pageNum,String type,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        // Here pageNum is the page index and pageSize the fixed 10, matching getCarComment in
        // HomeAPISingleton.
        map.put("pageSize",String.valueOf(10));
        map.put("pageNum",String.valueOf(pageNum));
        map.put("type",type);
        doGetRequest(URL_POST_WALLETHISTORY,map,listener);
    }
}
