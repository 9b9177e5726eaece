/*
 * Builds request parameters for sign-on, SMS codes, password setting, sender login, registration
 * and upgrade checks, and posts or gets them at versioned paths under BaseAPI.newUrl. A single
 * instance comes from getInstance and holds no state. Each method assembles a fresh HashMap and
 * hands it, with the caller's callback, to the inherited helpers. Results arrive only through that
 * callback.
 */
package com.belredor.deliveryuser.api;

import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.utils.ApiParamsHelper;

import java.util.HashMap;

public class LoginApi extends BaseAPI {


    public static final String URL_POST_SING = newUrl + "v230/user/singlesignon";//单点登录成功获取token
    public static final String URL_POST_SMS_CODE = newUrl + "v301/user/getSmsCode";//获取验证码
    public static final String URL_POST_SET_PWD = newUrl + "v301/user/updatepassword";//设置密码
    public static final String URL_POST_LGOIN = newUrl + "v300/user/senderlogin";//发货人登录
    public static final String URL_POST_REGISTER = newUrl + "v232/user/register";//注册
    public static final String appCheckUpgradeUrl = newUrl + "v301/user/appcheckupgrade";//检查升级

    /**
     * volatile so that a thread reading api after the unlocked null check sees a fully constructed
     * instance.
     */
    private static volatile LoginApi api;

    private LoginApi() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once api is set, and the second
     * check inside the lock stops two racing threads from each creating an instance.
     */
    public static LoginApi getInstance() {
        if (api == null) {
            synchronized (LoginApi.class) {
                if (api == null) {
                    api = new LoginApi();
                }
            }
        }
        return api;
    }

    /**
     * deviceType is fixed at "1" and the client id goes in as deviceComm;
     * ApiParamsHelper.addUserType then adds to the same map before it is sent.
     */
    public void getSingLesigon(String clientid, String phone, ReqCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", phone);
        params.put("deviceType", "1");
        params.put("deviceComm", clientid);
        ApiParamsHelper.addUserType(params);
        doPostRequest(URL_POST_SING, params, callBack);
    }


    /**
     * Issued through doGetRequest rather than a POST; phone and type are passed through unchanged.
     */
    public void getSmsCode(String phone, String type, ReqCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        doGetRequest(URL_POST_SMS_CODE, params, callBack);
    }

    public void getSetPwd(String phone, String pwd, String code, ReqCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", phone);
        params.put("password", pwd);
        params.put("vcode", code);
        doPostRequest(URL_POST_SET_PWD, params, callBack);
    }

    /**
     * password, token and authorization are each left out of the request when empty, and type is always "O".
     */
    public void getLogin(String phone, String pwd, String token, String authorization, ReqCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", phone);
        if (!StringUtil.isEmpty(pwd)) {
            params.put("password", pwd);
        }
        if (!StringUtil.isEmpty(token)) {
            params.put("token", token);
        }
        if (!StringUtil.isEmpty(authorization)) {
            params.put("authorization", authorization);
        }
        params.put("type", "O");
        doPostRequest(URL_POST_LGOIN, params, callBack);
    }

    /**
     * Unlike getSingLesigon, the phone goes under the key phone and the client id under
     * deviceCommCode; ApiParamsHelper.addInviterUserType adds its entries last.
     */
    public void getRegister(String phone, String pwd, String code, String clientId, ReqCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("vcode", code);
        params.put("type", "O");
        params.put("deviceCommCode", clientId);
        ApiParamsHelper.addInviterUserType(params);
        doPostRequest(URL_POST_REGISTER, params, callBack);
    }

    /**
     * appPlatform and appType go in as boxed ints while version stays a string, and the request is
     * a GET.
     */
    public void getUpgrade(int appPlatform, int appType, String version, ReqCallBack<String> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appPlatform", appPlatform);
        params.put("appType", appType);
        params.put("version", version);
        doGetRequest(appCheckUpgradeUrl, params, callBack);
    }


}
