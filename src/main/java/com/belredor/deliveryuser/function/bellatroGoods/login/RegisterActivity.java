/*
 * Runs the registration screen. The user enters a phone number, a password and an SMS verification
 * code, and must tick the agreement box before registering. A successful register call chains into
 * the LoginApi login, then into the AuthAPI login, and only then opens HomeActivity and finishes.
 * The login steps store account and profile data in the shared spHelper and Preference stores. A
 * broadcast receiver registered in onCreate can fill in the code field, and onDestroy unregisters
 * it and cancels the countdown timer.
 */
package com.belredor.deliveryuser.function.bellatroGoods.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventFinishLoginActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.function.bellatroGoods.entities.Register;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.DialogNormalFullScreen;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseUserActivity implements View.OnClickListener {

    public static final String RESULT_PHONE = "PHONE";
    public static final String RESULT_PSW = "PSW";
    private static final String TAG = "RegisterActivity";
    private EditText etPhone;
    private EditText etPwd;
    private EditText etVCode;
    private Button btRegister;
    private Button btGetCode;// 获取验证码
    private CheckBox cbPsw;
    private CheckBox cbXY;
    private DialogNormalFullScreen dialogNormal;
    /**
     * Created lazily on the first successful code request and reused afterwards, so each later
     * request restarts the same timer; onDestroy cancels it.
     */
    private VerTimer verTimer;
    /**
     * The code the Receiver looks for in incoming broadcast text; while it is empty, the Receiver
     * leaves the code field alone.
     */
    private String strVcode;
    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
     * that happens before registration.
     */
    private Receiver receiver;
    /**
     * Obtained in setUpView; register() reads the device id from it, so setUpView must have run
     * before the register button is handled.
     */
    private TelephonyManager tm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播
        IntentFilter filter = new IntentFilter("com.belredor.deliveryuser.vcode");
        receiver = new Receiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.register_activity, R.string.register_Ok);
    }

    @Override
    protected void setUpView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_new_psw);
        etVCode = (EditText) findViewById(R.id.et_code);
        btRegister = (Button) findViewById(R.id.bt_register);
        btRegister.setOnClickListener(this);
        btGetCode = (Button) findViewById(R.id.bt_get_code);
        btGetCode.setOnClickListener(this);
        cbPsw = (CheckBox) findViewById(R.id.cb_psw);
        cbXY = (CheckBox) findViewById(R.id.cb);
        tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        setListener();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }

    private void setListener() {
        findViewById(R.id.tv_xy).setOnClickListener(this);
        // The checkbox toggles password visibility: checked shows plain text, unchecked masks the
        // characters.
        cbPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the caret after the last character so that typing continues at the end
                // after the display mode switches.
                etPwd.setSelection(etPwd.getText().toString().length());
            }
        });

    }

    // 获取短信验证码
    private void getRegisterCode(String phone) {
        showLoading();
        // The "regist" argument is passed to getSmsCode together with the phone number.
        LoginApi.getInstance().getSmsCode(phone, "regist", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ToastUtils.showToastShort(RegisterActivity.this, "短信验证码发送成功,请注意查收");
                dismissLoading();
                // The timer runs for 60 seconds with one-second ticks, during which the button
                // stays disabled; VerTimer.onFinish re-enables it.
                if (verTimer == null) {
                    verTimer = new VerTimer(60 * 1000, 1000);
                }
                verTimer.start();
                btGetCode.setEnabled(false);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(RegisterActivity.this, errorMsg);
            }
        });
    }

    // 注册  注册成功后直接登录
    private void register(final String phone, final String psw, String code) {
        // The device id read here is sent with the registration request.
        String deviveid = tm.getDeviceId();
        showLoading();
        LoginApi.getInstance().getRegister(phone, psw, code, deviveid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                // Only totalCoupon is kept from the register response; the user is then logged in
                // with the same phone and password.
                Register result = jsonResponse.getData(Register.class);
                spHelper.setIntData("totalCoupon", result.totalCoupon);
                LogUtil.d(TAG, "注册jsonResponse: " + jsonResponse.toString());
                login(phone, psw);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(RegisterActivity.this, errorMsg);
            }
        });
    }

    // 登录
    private void login(final String name, final String pwd) {
        showLoading();
        // The two empty strings fill the remaining login parameters.
        LoginApi.getInstance().getLogin(name, pwd, "", "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // userInfo is taken only from a non-null loginInfo; the storing block below runs
                // only when loginInfo is non-null.
                LoginInfo.UseInfo userInfo = loginInfo != null ? loginInfo.getUserInfo() : null;
                if (loginInfo != null) {
                    // Clears any earlier sessionId before the new account, password and
                    // authorization values are written.
                    Preference.getInstance().putString("sessionId", "");
                    Preference.getInstance().putString("account", name);
                    Preference.getInstance().putString("password", etPwd.getText().toString().trim());

                    Preference.getInstance().putString("authorization", loginInfo.getAuthorization());
                    spHelper.setStringData("token", loginInfo.getToken());

                    // Each profile field is copied into spHelper under its own key, starting with
                    // the numeric ones.
                    spHelper.setFloatData("amount", userInfo.getAmount());//账户金额
                    spHelper.setFloatData("avgPoint", userInfo.getAvgPoint());//平均分
                    spHelper.setIntData("cancelNum", userInfo.getCancelNum());//取消完成单数
                    spHelper.setIntData("finishNum", userInfo.getFinishNum());//成功送达单数
                    spHelper.setIntData("getNum", userInfo.getGetNum());//获得积分单数
                    spHelper.setIntData("id", userInfo.getId());//用户id
                    spHelper.setFloatData("integral", userInfo.getIntegral());//积分
                    spHelper.setIntData("sendNum", userInfo.getSendNum());//已接送货单数
                    spHelper.setStringData("account", userInfo.getAccount());//账号
                    spHelper.setStringData("createDate", userInfo.getCreateDate());//注册时间
                    spHelper.setStringData("gender", userInfo.getGender());//性别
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
                    // isCompany becomes true only for the exact string "Y"; "y", "N" or null all
                    // store false.
                    spHelper.setBooleanData("isCompany", "Y".equals(userInfo.getIsCompany()));
                    spHelper.setStringData("password", etPwd.getText().toString().trim());
                    // The login flag is written last, after every profile value has been stored.
                    spHelper.setBooleanData("login", true);//登录状态
                }
                // Binding the client id is skipped when no clientid is stored, and its result does
                // not hold up the flow.
                if (!StringUtil.isEmpty(spHelper.getStringData("clientid", ""))) {
                    getSingLesigon(name);
                }
                // BusLogin runs whether or not loginInfo was null, and it is the step that leaves
                // this screen.
                BusLogin(name, pwd);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(RegisterActivity.this, errorMsg);
            }
        });
    }


    /**
     * 登录bus
     *
     * @param mobile
     * @param customerPwd
     */
    private void BusLogin(final String mobile, final String customerPwd) {
        showLoading();
        AuthAPI.getInstance().login(mobile, customerPwd, 1, "", new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse response) {
                dismissLoading();
                Login info = response.getData(Login.class);
                // Customer data is saved only for role ids from 300 to 399: 350 is saved, while
                // 299 or 400 skip saving but still go to the home screen.
                int customerInfo = info.getCustomerInfo().getCustomerRoleId();
                if (customerInfo >= 300 && customerInfo < 400) {
                    BellatroUtil.getInstance(RegisterActivity.this).login(info.getCustomerInfo());
                    Preference.getInstance().putString("account", mobile);
                    Preference.getInstance().putString("password", customerPwd);
                }
                // The success and failure paths both open HomeActivity, post
                // EventFinishLoginActivity and finish this activity.
                startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
                EventBus.getDefault().post(new EventFinishLoginActivity());
                finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                // On failure the stored sessionId is cleared before navigating, and no AuthAPI
                // customer data is saved.
                Preference.getInstance().putString("sessionId", "");
                startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
                EventBus.getDefault().post(new EventFinishLoginActivity());
                finish();

            }
        });
    }

    /**
     * 获取clientId 然后绑定
     */
    private void getSingLesigon(String name) {
        // Sends the stored clientid together with the account name; a success needs no handling,
        // and a failure only shows its message.
        LoginApi.getInstance().getSingLesigon(spHelper.getStringData("clientid", ""), name, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(RegisterActivity.this, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xy:
                String url = "http://www.app.example/agreement/consignor-register-agreement.html";
                // Opens the registration agreement in a web view screen titled 用户条款.
                BaseWebViewActivity.actionActivity(this, "用户条款", url);
                break;
            case R.id.bt_get_code:
                String strPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    ToastUtils.showToastShort(this, "请输入手机号码");
                } else if (!TextUtils.isEmpty(strPhone) && strPhone.length() != 11) {
                    ToastUtils.showToastShort(this, "请输入正确的手机号码");
                } else {
                    getRegisterCode(strPhone);
                }
                break;
            case R.id.bt_register:
                String phone = etPhone.getText().toString().trim();
                String psw = etPwd.getText().toString().trim();
                String vcode = etVCode.getText().toString().trim();
                // Checks run in order and only the first failure is shown; this path does not
                // check the phone length.
                if ("".equals(phone)) {
                    Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(psw)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (psw.length() < 6 || psw.length() > 18) {
                    Toast.makeText(this, "密码长度为6-18位", Toast.LENGTH_SHORT).show();
                } else if ("".equals(vcode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!cbXY.isChecked()) {
                    Toast.makeText(this, "请仔细阅读注册用户协议，并同意", Toast.LENGTH_SHORT).show();
                } else {
                    register(phone, psw, vcode);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate, so the receiver is not left
        // registered after the activity is gone.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (verTimer != null) {
            // Cancelling stops further onTick and onFinish calls from touching btGetCode after the
            // activity is destroyed.
            verTimer.cancel();
        }
        super.onDestroy();
    }

    // 60s验证码倒计时
    private class VerTimer extends CountDownTimer {
        /**
         * Passes the total duration and the tick interval, both in milliseconds, to
         * CountDownTimer.
         */
        public VerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remaining milliseconds: 59,400 ms left shows "59秒".
            btGetCode.setText(String.valueOf((int) (millisUntilFinished / 1000) + "秒"));
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button, so a new code can be
            // requested.
            btGetCode.setText("获取验证码");
            btGetCode.setEnabled(true);
        }
    }

    // 接收验证码广播
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "msg" extra is searched for strVcode, and the field is filled only
            // when msg contains it and neither value is empty.
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(strVcode)) {
                if (msg.contains(RegisterActivity.this.strVcode)) {
                    etVCode.setText(strVcode);
                }
            }
        }
    }
}
