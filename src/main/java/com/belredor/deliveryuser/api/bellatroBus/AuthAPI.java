/*
 * Client for the customer account endpoints under API.url: login and logout, mobile checks, SMS
 * and voice codes, registration, push-client binding, password change and reset, and the app
 * download address. Callers take the single instance from getInstance. Each method packs its
 * arguments into a new HashMap and posts it, and the outcome is delivered to the caller's
 * callback. bindGetui is the exception: it supplies its own callback and records the result in
 * Preference under bind_getui. The endpoint strings are instance fields, built when the one
 * instance is constructed.
 */
package com.belredor.deliveryuser.api.bellatroBus;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.api.API;
import com.belredor.deliveryuser.encrypt.AES256Cipher;

import java.util.HashMap;
import java.util.Map;

public class AuthAPI extends API {
    /**
     * Endpoint fields are per-instance rather than static, but getInstance only ever creates one
     * object, so each is built once.
     */
    protected final String LOGIN_URL = url + "/f/cust/login.act";

    protected final String GET_REGISTER_CODE_URL = url + "/f/cust/send_registerMsg.act";
    protected final String REGISTER_URL = url + "/cust/register.mvc";

    protected final String BIND_GETUI = url + "/pushinfo/updatePushInfo.mvc";

    public final String HELP_LIST = url + "/help/helpList.android?device=2";
    public final String LOGOUT = url + "/cust/logout.mvc";

    private final String CHECK_MOBILE = url + "/cust/checkMobile.mvc";

    private final String SEND_CODE = url + "/f/cust/send_loginMsg.act";

    private final String VOICE_CODE = url + "/f/cust/send_loginVoice.act";

    private final String REGISTER_VOICE_CODE = url + "/f/cust/send_registerVoice.act";

    private final String FORGET_VOICE_CODE = url + "/f/cust/send_rePasswordVoice.act";

    private final String CHECK_SMS_CODE = url + "/cust/newVersioncheckSmscode.mvc";
    //设置密码
    private final String UPDATE_PWD = url + "/cust/updatePwd.mvc";
    //忘记密码短信
    private final String SEND_FP_SMS = url + "/f/cust/send_rePasswordMsg.act";
    //短信重置密码
    private final String FORGET_PWD = url + "/cust/forgetPwd.mvc";
    //app 下载地址
    private final String GET_APP_DOWNLOAD = url + "/f/config/getAppDownload.act";

    private static volatile AuthAPI api;

    private AuthAPI() {
    }

    public static AuthAPI getInstance() {
        if (api == null) {
            synchronized (AuthAPI.class) {
                if (api == null) {
                    api = new AuthAPI();
                }
            }
        }

        return api;
    }


    /**
     * mobile and customerPwd are both run through AES256Cipher.AES_Encode before the map is built,
     * even when type 2 leaves the password unused.
     */
    public void login(String mobile, String customerPwd, int type, String verifyCode, ReqCallBack<String> callback) {
        try {
            mobile = AES256Cipher.AES_Encode(mobile);
            customerPwd = AES256Cipher.AES_Encode(customerPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // type travels as a string while customerType goes as the Integer 3.
        params.put("type", String.valueOf(type));
        params.put("customerType", 3);
        // type selects the credential: 1 adds customerPwd, 2 adds verifyCode, and any other value
        // sends only mobile, type and customerType. For example, type 2 with code 1234 sends
        // verifyCode=1234 and no password.
        if (type == 1) {
            params.put("customerPwd", customerPwd);
        }
        if (type == 2) {
            params.put("verifyCode", verifyCode);
        }
        doPostRequest(LOGIN_URL, params, callback);
    }

    public void logout(ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The map is empty, so the request carries no fields of its own.
        doPostRequest(LOGOUT, params, callback);
    }


    public void checkMobile(final String mobile, ReqCallBack<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        doPostRequest(CHECK_MOBILE, params, callback);
    }

    /**
     * codeMethod picks the endpoint: 1 login SMS, 2 login voice, 3 registration voice, 4
     * forgotten-password voice. Any other value sends nothing, so callback is never called.
     */
    public void sendCode(String mobile, int codeMethod, ReqCallBack<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        if (codeMethod == 1) {
            doPostRequest(SEND_CODE, params, callback);
        } else if (codeMethod == 2) {
            doPostRequest(VOICE_CODE, params, callback);
        } else if (codeMethod == 3) {//注册语音验证码
            doPostRequest(REGISTER_VOICE_CODE, params, callback);
        } else if (codeMethod == 4) {//忘记密码语音验证码
            doPostRequest(FORGET_VOICE_CODE, params, callback);
        }
    }

    public void getRegisterCode(String mobile, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        doPostRequest(GET_REGISTER_CODE_URL, params, callback);
    }

    public void checkSmsCode(String mobile, String code, int type, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smsCode", code);
        // sourceType is the int type converted to text, e.g. 2 becomes "2".
        params.put("sourceType", String.valueOf(type));
        doPostRequest(CHECK_SMS_CODE, params, callback);
    }

    public void register(String mobile, String pwd, int companyType, String code, int customerRoleId,
                         String version, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("customerPwd", pwd);
        params.put("customerType", String.valueOf(companyType));
        params.put("smsCode", code);
        // registeSource is always "1", and companyType is sent as customerType.
        params.put("registeSource", "1");
        params.put("customerRoleId", String.valueOf(customerRoleId));
        params.put("version", version);
        doPostRequest(REGISTER_URL, params, callback);
    }

    /**
     * There is no caller callback: success stores bind_getui=true in Preference and failure stores
     * false, so the flag reflects the last bind attempt.
     */
    public void bindGetui(String clientId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("mobileType", "1");
        doPostRequest(BIND_GETUI, params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                Preference.getInstance().putBoolean("bind_getui", true);
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                Preference.getInstance().putBoolean("bind_getui", false);
            }
        });
    }

    /**
     * Sends both new-password entries unchanged as newPwd1 and newPwd2, alongside oldPwd.
     */
    public void updatePwd(String oldPwd, String pwd1, String pwd2, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oldPwd", oldPwd);
        params.put("newPwd1", pwd1);
        params.put("newPwd2", pwd2);
        doPostRequest(UPDATE_PWD, params, callback);
    }

    public void sendFpSms(String mobile, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        doPostRequest(SEND_FP_SMS, params, callback);
    }

    /**
     * Here the keys are pwd and code, not customerPwd and smsCode as in register.
     */
    public void forgetPwd(String mobile, String pwd, String code, ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("code", code);
        doPostRequest(FORGET_PWD, params, callback);
    }

    public void getAppDownload(ReqCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        doPostRequest(GET_APP_DOWNLOAD, params, callback);
    }
}
