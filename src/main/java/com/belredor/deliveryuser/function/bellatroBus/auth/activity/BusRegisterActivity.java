/*
 * A phone-number registration screen. Once the phone field holds exactly 11 characters, a server
 * check runs, and only its success unlocks the SMS-code button. The code and password fields,
 * together with the phone field, decide whether the submit button is active. On submit the inputs
 * are validated, the account is registered, and the app logs in to the auth service, requiring a
 * customer role in a fixed range. It then logs in through LoginApi and opens BusMainActivity
 * whether that second login succeeds or fails. The phone, code and psw fields carry the submitted
 * values across these chained callbacks, and any running countdown timers are cancelled in onStop.
 */
package com.belredor.deliveryuser.function.bellatroBus.auth.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.utils.DownTimerCode;
import com.belredor.deliveryuser.utils.MyCountDownTimer;
import com.umeng.analytics.MobclickAgent;

public class BusRegisterActivity extends FrameActivity implements View.OnClickListener {
    Toolbar toolbar;
    EditText edReg_phone;
    EditText edAuth_code;
    Button btnAuth_code;
    EditText edReg_psw;
    CheckBox cbLookPsd;
    TextView tvAgreement;
    CheckBox mCheck;
    TextView tvVerCode;
    LinearLayout ll_unrecived;
    Button btnOk;

    /**
     * Stays null until the first successful SMS-code request, and each success replaces it with a
     * new timer; onStop relies on the null check to tell whether a countdown was ever started.
     */
    private MyCountDownTimer downTimer;
    private DownTimerCode downTimerCode;
    /**
     * These three stay null until checkRquire runs; after that, register, login and goodsLogin
     * read these snapshots rather than the live EditText text.
     */
    private String phone = null;
    private String code = null;
    private String psw = null;


    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        // The layout must be set before the findViewById calls below, otherwise each lookup finds
        // no view.
        setContentView(R.layout.activity_bus_register);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        edReg_phone = (EditText) findViewById(R.id.reg_phone);
        edAuth_code = (EditText) findViewById(R.id.auth_code);
        btnAuth_code = (Button) findViewById(R.id.get_auth_code);
        edReg_psw = (EditText) findViewById(R.id.reg_psw);
        cbLookPsd = (CheckBox) findViewById(R.id.cbLookPsd);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        mCheck = (CheckBox) findViewById(R.id.check);
        tvVerCode = (TextView) findViewById(R.id.tvVerCode);
        ll_unrecived = (LinearLayout) findViewById(R.id.ll_unrecived);
        btnOk = (Button) findViewById(R.id.ok);
        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_register));
        // The phone field gets its own watcher here, while the code and password fields share
        // changeListener in initListener; both paths end in getGray, so editing any of the three
        // fields refreshes the submit button.
        getTextChangedListener();

    }

    /**
     * Uses the views looked up in initComponent, so it has to run after that method.
     */
    @Override
    protected void initListener() {
        btnAuth_code.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        cbLookPsd.setOnClickListener(this);
        tvVerCode.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        edReg_psw.addTextChangedListener(changeListener);
        edAuth_code.addTextChangedListener(changeListener);
        //设置初始状态不可点击
        btnOk.setClickable(false);
        // Both buttons start inactive; the code button becomes clickable only from checkMobile's
        // success callback, and the submit button only from getGray.
        btnAuth_code.setClickable(false);
    }


    private void getTextChangedListener() {

        edReg_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //判断按钮
                getGray();
                // Every edit disables the code button first, so changing a number that already
                // passed the check forces a new check before another code can be requested.
                btnAuth_code.setClickable(false);
                btnAuth_code.setBackgroundResource(R.color.divider_list);
                String ss = editable.toString();
                // The raw, untrimmed length must be exactly 11; at 10 or 12 characters no request
                // is sent and the code button stays disabled.
                if (ss.length() == 11) {
                    //判断手机号是否被注册,没有注册过就激活获取验证码按钮
                    checkMobile(ss);


                }

            }
        });

    }

    private TextWatcher changeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs once per edit of the code or password field and re-evaluates all three inputs,
            // not just the edited one.
            getGray();

        }
    };

    private void getGray() {

        String phone = edReg_phone.getText().toString().trim();
        String code = edAuth_code.getText().toString().trim();
        String psw = edReg_psw.getText().toString().trim();
        // Values are trimmed first, so whitespace-only input reduces to an empty string here; any
        // empty field greys out the submit button and makes it unclickable.
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code) || StringUtil.isEmpty(psw)) {
            btnOk.setClickable(false);
            btnOk.setBackgroundResource(R.drawable.shape_with_corner_gray_bg);
        } else {
            btnOk.setClickable(true);
            btnOk.setBackgroundResource(R.drawable.bg_search_btn);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                checkRquire();
                break;
            case R.id.get_auth_code:
                //判断手机号是否符合要求
                if (StringUtil.isEmpty(edReg_phone.getText().toString().trim())) {
                    showToast("请输入手机号码");
                } else {

                    getRegisterCode(edReg_phone.getText().toString().trim());
                }
                break;
            case R.id.tvVerCode:
                // The voice-code request requires at least 11 trimmed characters, which is
                // stricter than the SMS-code path above.
                if(StringUtil.isEmpty(edReg_phone.getText().toString().trim())||edReg_phone.getText().toString().trim().length()<11){
                    showToast("请正确填写手机号码");

                }else{
                    getLoginCode();
                }

                break;
            case R.id.cbLookPsd:
                if (cbLookPsd.isChecked()) {
                    // When the box is checked the password is shown as plain text; unchecking
                    // restores the masked dots.
                    edReg_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edReg_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tvAgreement:
                bellatroUtil.openHtml(this, "我要56服务条款", "xieyi.html");
                break;

        }
    }


    //必填项校验
    private void checkRquire() {
        // Stored in fields rather than locals because the asynchronous register and login
        // callbacks read these exact values later.
        phone = edReg_phone.getText().toString().trim();
        code = edAuth_code.getText().toString().trim();
        psw = edReg_psw.getText().toString().trim();
        // The checks run in order, and the first failure shows its toast and stops; the agreement
        // checkbox is checked only after every field passes.
        if (StringUtil.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() < 11) {
            showToast("请输入正确的手机号码");
        } else if (StringUtil.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (psw.length() < getResources().getInteger(R.integer.password_min)) {

            showToast(R.string.password_min_tip);
        } else if (!bellatroUtil.checkPassword(psw, 6, 18)) {
            showToast("密码长度应在6-18位");

        } else if (!mCheck.isChecked()) {
            showToast("请勾选服务条款");
        } else {
            // The analytics event is sent before the register request, so it is recorded even if
            // registration then fails.
            MobclickAgent.onEvent(this, "1");
            register();
        }
    }

    //检查手机号码的唯一性
    private void checkMobile(final String mobile) {
        showLoadingDialog();
        // The loading dialog is closed in both callbacks; the button is unlocked on success
        // without inspecting the response body.
        AuthAPI.getInstance().checkMobile(mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                // The response belongs to the number as it was when checked; if the user has since
                // edited the field, the result is dropped so it cannot unlock the button for a
                // different number.
                if (!mobile.equals(edReg_phone.getText().toString().trim())) {
                    return;
                }
                btnAuth_code.setClickable(true);
                btnAuth_code.setBackgroundResource(R.color.color_98cd32);


            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                hideLoadingDialog();
                // A failed check keeps the code button disabled and shows the server's error
                // through showRequestToast.
                btnAuth_code.setClickable(false);
                btnAuth_code.setBackgroundResource(R.color.divider_list);
                showRequestToast(errorCode, errorMsg);
            }
        });
    }

    //获取验证码
    private void getRegisterCode(String mobile) {
        showLoadingDialog();
        AuthAPI.getInstance().getRegisterCode(mobile, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                // The countdown receives the code button and the "not received" layout; a new
                // timer replaces any earlier reference on each successful request.
                downTimer=new MyCountDownTimer(btnAuth_code,ll_unrecived);
                downTimer.start();


            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }

    //注册
    private void register() {
        // The app version name is passed in the product-id argument of register.
        String productId = bellatroUtil.getVersionName();
        showLoadingDialog();
        AuthAPI.getInstance().register(phone, psw, 2, code, 3, productId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                //注册成功后登录
                login(phone, psw);

            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }

    private void login(final String mobile, final String customerPwd) {
        AuthAPI.getInstance().login(mobile, customerPwd, 1, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                Login login = result.getData(Login.class);
                int CustomerRoleId = login.getCustomerInfo().getCustomerRoleId();
                // Only role ids from 300 to 399 are accepted; for example, 350 passes, while 400
                // shows the invalid-account toast and stores nothing.
                if (CustomerRoleId >= 300 && CustomerRoleId < 400) {
                    // The token is cleared here; goodsLogin writes a fresh one on success or
                    // clears it again on failure.
                    helperUtils.setStringData("token", "");
                    // The credentials are written both to preference and to helperUtils under the
                    // same keys.
                    preference.putString("account", mobile);
                    preference.putString("password", customerPwd);
                    helperUtils.setStringData("account", mobile);
                    helperUtils.setStringData("password", customerPwd);
                    bellatroUtil.login(login.getCustomerInfo());
                    // The push client id is reported only if one is already stored; the call is
                    // fire-and-forget.
                    if (!StringUtil.isEmpty(helperUtils.getStringData("clientid", ""))) {
                        getSingLesigon(mobile);
                    }
                    // The second login is made with an empty authorization string.
                    goodsLogin(mobile, customerPwd, "");
                } else {
                    showToast("无效的货主账号");
                }

                // Runs on both branches; goodsLogin then reopens the dialog for its own request.
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }


    //单位或个人登录


    private void goodsLogin(String name, String pwd, String authorization) {
        showLoadingDialog();
        LoginApi.getInstance().getLogin(name, pwd, "", authorization, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {


                hideLoadingDialog();
                LoginInfo loginInfo = result.getData(LoginInfo.class);
                // A null payload skips all local storage but still falls through to close and
                // navigate below.
                if (loginInfo != null) {
                    LoginInfo.UseInfo userInfo = loginInfo.getUserInfo();
                    helperUtils.setStringData("token", loginInfo.getToken());


                    //保存个人个人信息
                    helperUtils.setFloatData("amount", userInfo.getAmount());
                    helperUtils.setFloatData("avgPoint", userInfo.getAvgPoint());
                    helperUtils.setIntData("cancelNum", userInfo.getCancelNum());
                    helperUtils.setIntData("finishNum", userInfo.getFinishNum());
                    helperUtils.setIntData("getNum", userInfo.getGetNum());
                    helperUtils.setIntData("id", userInfo.getId());
                    helperUtils.setFloatData("integral", userInfo.getIntegral());
                    helperUtils.setIntData("sendNum", userInfo.getSendNum());
                    // This overwrites the "account" value that login stored from the typed mobile
                    // with the account returned by the server.
                    helperUtils.setStringData("account", userInfo.getAccount());
                    helperUtils.setStringData("createDate", userInfo.getCreateDate());
                    helperUtils.setStringData("gender", userInfo.getGender());
                    helperUtils.setStringData("level", userInfo.getLevel());
                    //用户个人的分享码
                    String shareCode = userInfo.getShareCode();
                    helperUtils.setStringData("shareCode", shareCode);
                    //单位信息
                    //身份证地址
                    helperUtils.setStringData("idCardUrl", userInfo.getIdCardUrl());
                    helperUtils.setStringData("businessCardUrl", userInfo.getBusinessCardUrl());
                    helperUtils.setStringData("businessLicenseUrl", userInfo.getBusinessLicenseUrl());
                    helperUtils.setStringData("storeFrontUrl", userInfo.getStoreFrontUrl());
                    helperUtils.setStringData("idCardReverse", userInfo.getIdCardReverse());
                    //状态
                    helperUtils.setStringData("status", userInfo.getStatus());
                    //手机
                    helperUtils.setStringData("tel", userInfo.getTel());
                    helperUtils.setStringData("type", userInfo.getType());
                    helperUtils.setStringData("useStatus", userInfo.getUseStatus());
                    helperUtils.setStringData("faceUrl", userInfo.getFaceUrl());
                    // Only the exact string "Y" yields true; any other value, including null,
                    // stores false.
                    helperUtils.setBooleanData("isCompany", "Y".equals(userInfo.getIsCompany()));
                    //保存货主登录成功时输入的密码
                    helperUtils.setStringData("password", psw);
                    helperUtils.setBooleanData("login", true);

                }
                // The screen is closed and the main activity opened with first_in set to true; the
                // failure path does the same.
                close();
                Bundle b = new Bundle();
                b.putBoolean("first_in", true);
                openActivity(BusMainActivity.class, b);

            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                hideLoadingDialog();
                close();
                // On failure the token is cleared so no stale token remains, yet the user still
                // reaches the main screen.
                helperUtils.setStringData("token", "");
                Bundle b = new Bundle();
                b.putBoolean("first_in", true);
                openActivity(BusMainActivity.class, b);

            }
        });
    }

    //上报推送clientid与账号
    private void getSingLesigon(String mobile) {
        // Both callbacks are empty, so the result of reporting the client id never affects the UI
        // or stored data.
        LoginApi.getInstance().getSingLesigon(helperUtils.getStringData("clientid", ""), mobile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {

            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {

            }
        });
    }


    //获取语音验证码
    private void getLoginCode() {
        showLoadingDialog();
        // The flow value 3 is passed with the trimmed phone number; the loading dialog is closed
        // in both callbacks.
        AuthAPI.getInstance().sendCode(edReg_phone.getText().toString().trim(), 3, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {


                // A new voice-code countdown is bound to tvVerCode on each success, replacing any
                // earlier one.
                downTimerCode = new DownTimerCode(tvVerCode);
                downTimerCode.start();
                hideLoadingDialog();
                showToast("请求已发送，请注意查收");
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the timers and restoring the labels leaves both code buttons ready when the
        // screen returns; the references are not reset to null, so every later onStop repeats this
        // reset.
        if (downTimer != null) {
            downTimer.cancel();
            btnAuth_code.setClickable(true);
            btnAuth_code.setText("获取验证码");
        }
        if (downTimerCode != null) {
            downTimerCode.cancel();
            tvVerCode.setClickable(true);
            tvVerCode.setText("语音验证码");
        }
    }
}
