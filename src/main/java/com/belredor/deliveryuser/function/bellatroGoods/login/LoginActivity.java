/*
 * Login screen that checks the entered name and password, calls a login service, stores the
 * returned user profile in preferences, then runs a second login against AuthAPI before opening
 * HomeActivity. Clicks lead to login, registration or password recovery. The last two return
 * results that fill the fields and start login automatically. EventBus registration in
 * setUpContentView is paired with unregistration in onDestroy so an EventFinishLoginActivity
 * posted elsewhere can close this screen, and the back key and navigation button both open
 * MainActivity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventFinishLoginActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户登录
 */
public class LoginActivity extends BaseUserActivity implements View.OnClickListener {

    /**
     * Separate private preferences file named "account" that only remembers the last successful
     * login name, used to prefill the name field on the next visit.
     */
    private SharedPreferences spAccount;
    private EditText etPhone;
    private EditText etPwd;
    private Button btnLogin;
    private TextView tvRegister;
    private TextView tvFindPsw;
    /**
     * Request codes tell apart results from the registration and password-recovery screens in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    private static final int REQUEST_CODE_SETPSW = 2;

    @Override
    protected void setUpContentView() {
        // Registering here means the subscriber is live for the whole lifetime of the screen until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.login_activity, R.string.login_OK);
    }

    @Override
    protected void setUpView() {
        etPhone = (EditText) findViewById(R.id.et_username);
        etPwd = (EditText) findViewById(R.id.et_psw);
        btnLogin = (Button) findViewById(R.id.bt_login);
        btnLogin.setOnClickListener(this);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tvFindPsw = (TextView) findViewById(R.id.tv_get_back_psw);
        tvFindPsw.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Reads into etPhone, so it depends on setUpView having bound the field first; an unset
        // key leaves the field empty.
        spAccount = getSharedPreferences("account", MODE_PRIVATE);
        etPhone.setText(spAccount.getString("account", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs when another screen posts EventFinishLoginActivity, closing this screen.
     */
    @Subscribe()
    public void onEventFinish(EventFinishLoginActivity event) {
        LogUtil.d("mira", "接收注册登录成功,关闭当前登录界面");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // The name is trimmed but the password is used as typed, so spaces in a password
                // are kept.
                String strUserName = etPhone.getText().toString().trim();
                String strPsw = etPwd.getText().toString();
                if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(strPsw)) {
                    ToastUtils.showToastLong(this, "请输入登录名或密码");
                } else if (!TextUtils.isEmpty(strUserName) && strUserName.length() != 11) {
                    ToastUtils.showToastLong(this, "请输入正确的登录名");
                } else {
                    login(strUserName, strPsw, "");
                }

                break;

            case R.id.tv_register://前往注册界面
                // Started for a result so the new credentials come back through onActivityResult
                // under REQUEST_CODE_REGISTER.
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_get_back_psw:  //找回密码
                Intent intentPws = new Intent(this, GetPswBackActivity.class);
                intentPws.putExtra("intent_pwd", 1);
                // The recovery screen's phone and password come back under REQUEST_CODE_SETPSW.
                startActivityForResult(intentPws, REQUEST_CODE_SETPSW);
                break;
        }
    }


    /**
     * Shows a loading indicator and sends the credentials with an empty third argument and the
     * given authorization. On success it stores the session data and chains BusLogin. On failure
     * it hides the indicator and toasts the server message, and no navigation happens.
     */
    public void login(final String name, final String pwd, String authorization) {
        showLoading();
        LoginApi.getInstance().getLogin(name, pwd, "", authorization, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // userInfo is null whenever loginInfo is null, and in that case the whole storage
                // block is skipped.
                LoginInfo.UseInfo userInfo = loginInfo != null ? loginInfo.getUserInfo() : null;
                if (loginInfo != null) {
                    // Clears any earlier sessionId, saves account, password and authorization into
                    // the shared Preference store, then copies each profile field into spHelper
                    // keys.
                    Preference.getInstance().putString("sessionId", "");
                    Preference.getInstance().putString("account", name);
                    Preference.getInstance().putString("password", pwd);
                    Preference.getInstance().putString("authorization", loginInfo.getAuthorization());
                    spHelper.setStringData("token", loginInfo.getToken());
                    spHelper.setFloatData("amount", userInfo.getAmount());
                    spHelper.setFloatData("avgPoint", userInfo.getAvgPoint());
                    spHelper.setIntData("cancelNum", userInfo.getCancelNum());
                    spHelper.setIntData("finishNum", userInfo.getFinishNum());
                    spHelper.setIntData("getNum", userInfo.getGetNum());
                    spHelper.setIntData("id", userInfo.getId());
                    spHelper.setFloatData("integral", userInfo.getIntegral());
                    spHelper.setIntData("sendNum", userInfo.getSendNum());
                    spHelper.setStringData("account", userInfo.getAccount());
                    spHelper.setStringData("createDate", userInfo.getCreateDate());
                    spHelper.setStringData("gender", userInfo.getGender());
                    spHelper.setStringData("level", userInfo.getLevel());
                    spHelper.setStringData("shareCode", userInfo.getShareCode());
                    spHelper.setStringData("idCardUrl", userInfo.getIdCardUrl());
                    spHelper.setStringData("businessCardUrl", userInfo.getBusinessCardUrl());
                    spHelper.setStringData("businessLicenseUrl", userInfo.getBusinessLicenseUrl());
                    spHelper.setStringData("storeFrontUrl", userInfo.getStoreFrontUrl());
                    spHelper.setStringData("idCardReverse", userInfo.getIdCardReverse());
                    spHelper.setStringData("status", userInfo.getStatus());
                    spHelper.setStringData("tel", userInfo.getTel());
                    spHelper.setStringData("type", userInfo.getType());
                    spHelper.setStringData("useStatus", userInfo.getUseStatus());
                    spHelper.setStringData("faceUrl", userInfo.getFaceUrl());
                    // isCompany is stored as true only for the exact string "Y"; any other value,
                    // including null, stores false.
                    spHelper.setBooleanData("isCompany", "Y".equals(userInfo.getIsCompany()));
                    // The password saved here is the field text trimmed, not the untrimmed pwd
                    // parameter used for the request.
                    spHelper.setStringData("password", etPwd.getText().toString().trim());
                    spHelper.setBooleanData("login", true);
                    // commit writes synchronously, so the name is on disk before the next screen
                    // opens.
                    spAccount.edit().putString("account", name).commit();
                }
                // The extra request only runs when a non-empty clientid was stored earlier, and
                // its result does not hold up the flow.
                if (!StringUtil.isEmpty(spHelper.getStringData("clientid", ""))) {
                    getSingLesigon(name);
                }
                // Runs even when loginInfo is null, so the second login follows every successful
                // first response.
                BusLogin(name, pwd);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(LoginActivity.this, errorMsg);
            }
        });
    }

    /**
     * Second login against AuthAPI. Whether it succeeds or fails, the screen opens HomeActivity
     * and finishes, so navigation never depends on this result.
     */
    private void BusLogin(String mobile, final String customerPwd) {
        showLoading();
        AuthAPI.getInstance().login(mobile, customerPwd, 1, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                dismissLoading();
                Login login = response.getData(Login.class);
                int customerRoleId = login.getCustomerInfo().getCustomerRoleId();
                // Only role ids from 300 through 399 are logged in through BellatroUtil and get
                // their credentials saved. For example, 350 is accepted, while 299 or 400 go
                // straight to HomeActivity.
                if (customerRoleId >= 300 && customerRoleId < 400) {
                    BellatroUtil.getInstance(LoginActivity.this).login(login.getCustomerInfo());
                    Preference.getInstance().putString("account", mobile);
                    Preference.getInstance().putString("password", customerPwd);
                }
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                // On failure the session id is cleared before moving on to HomeActivity.
                Preference.getInstance().putString("sessionId", "");
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }
        });
    }

    /**
     * Sends the stored clientid with the login name. Success is ignored and failure only shows a
     * toast.
     */
    private void getSingLesigon(String name) {
        LoginApi.getInstance().getSingLesigon(spHelper.getStringData("clientid", ""), name, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(LoginActivity.this, errorMsg);
            }
        });
    }


    /**
     * Both result branches copy the returned phone and password into the fields and log in at
     * once, without the 11-character check the login button applies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //根据上面发送过去的请求码来区别
        if (requestCode == REQUEST_CODE_REGISTER) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Concatenating with "" turns a missing extra into the text "null" rather than
                    // a null reference, so setText never receives null.
                    etPhone.setText("" + data.getStringExtra(RegisterActivity.RESULT_PHONE));
                    etPwd.setText("" + data.getStringExtra(RegisterActivity.RESULT_PSW));
                    String strUserName = etPhone.getText().toString().trim();
                    String strPsw = etPwd.getText().toString();
                    if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(strPsw)) {
                        ToastUtils.showToastLong(this, "请输入登录名或密码");
                        return;
                    }
                    login(strUserName, strPsw, "");
                }

            }
        }
        if (requestCode == REQUEST_CODE_SETPSW) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    etPhone.setText("" + data.getStringExtra(GetPswBackActivity.RESULT_PHONE));
                    etPwd.setText("" + data.getStringExtra(GetPswBackActivity.RESULT_PSW));
                    String strUserName = etPhone.getText().toString().trim();
                    String strPsw = etPwd.getText().toString();
                    if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(strPsw)) {
                        ToastUtils.showToastLong(this, "请输入登录名或密码");
                        return;
                    }
                    login(strUserName, strPsw, "");
                }
            }
        }
        // The base handler runs for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNavigationBtnClicked() {
        // Opens MainActivity before the base handler runs.
        startActivity(new Intent(this, MainActivity.class));
        super.onNavigationBtnClicked();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here; repeats from a held key go to the base
        // class. Returning true consumes the press so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
