/*
 * Lets a user reset a forgotten password with a phone number, an SMS or voice code and a new
 * password, then signs in with the new credentials and opens BusMainActivity. A shared TextWatcher
 * re-runs getGray after every edit, so the two buttons are enabled only while the inputs allow it.
 * On OK, checkRquire validates and snapshots the inputs into phone, code and psw, getFindPsw sends
 * the reset, and its success chains into login, which may chain into goodsLogin. Those snapshot
 * fields must be filled before the request chain starts, because the later callbacks read them.
 * onStop cancels any running countdown and restores the code buttons.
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

public class ForgetPwdActivity extends FrameActivity implements View.OnClickListener {
    Toolbar toolbar;
    EditText edReg_phone;
    EditText edAuth_code;
    Button btnAuth_code;
    EditText edReg_psw;
    CheckBox cbLookPsd;
    TextView tvVerCode;
    LinearLayout ll_unrecived;
    Button btnOk;
    /**
     * Replaced by a new instance on every tap of the get-code button, but started only when
     * sendFpSms succeeds.
     */
    private MyCountDownTimer downTimer;
    /**
     * Stays null until a voice-code request succeeds, so onStop restores tvVerCode only after such
     * a request.
     */
    private DownTimerCode downTimerCode;

    /**
     * Snapshots taken by checkRquire; the reset and login callbacks send these values rather than
     * rereading the fields, so edits made while a request is in flight do not change what is sent.
     */
    private String phone = null;
    private String code = null;
    private String psw = null;
    /**
     * Optional prefill from the intent extra "mobile"; stays null when the intent carries no
     * extras.
     */
    private String mobile = null;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mobile = bundle.getString("mobile");
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_forget_pwd);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        edReg_phone = (EditText) findViewById(R.id.reg_phone);
        edAuth_code = (EditText) findViewById(R.id.auth_code);
        btnAuth_code = (Button) findViewById(R.id.get_auth_code);
        edReg_psw = (EditText) findViewById(R.id.reg_psw);
        cbLookPsd = (CheckBox) findViewById(R.id.cbLookPsd);
        tvVerCode = (TextView) findViewById(R.id.tvVerCode);
        ll_unrecived = (LinearLayout) findViewById(R.id.ll_unrecived);
        btnOk = (Button) findViewById(R.id.ok);
        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_forget_pwd));
    }

    @Override
    protected void initListener() {
        btnAuth_code.setOnClickListener(this);
        cbLookPsd.setOnClickListener(this);
        tvVerCode.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        //输入变化监听
        edReg_phone.addTextChangedListener(changeListener);
        edReg_psw.addTextChangedListener(changeListener);
        edAuth_code.addTextChangedListener(changeListener);
        // Both buttons start unclickable. Apart from onStop, only getGray makes them clickable
        // again.
        btnOk.setClickable(false);
        btnAuth_code.setClickable(false);
        // The watcher is already attached, so setText triggers getGray; the explicit call repeats
        // that evaluation for the prefilled number.
        if (!StringUtil.isEmpty(mobile)){
            edReg_phone.setText(mobile);
            getGray();
        }
    }

    /**
     * 根据输入内容更新按钮状态
     */
    private void getGray() {
        final String regPhone = edReg_phone.getText().toString().trim();
        String auth_code = edAuth_code.getText().toString().trim();
        String regPsw = edReg_psw.getText().toString().trim();

        // The code button is enabled only when the trimmed phone is exactly 11 characters; a 10-
        // or 12-character entry leaves it gray and unclickable.
        if (regPhone.length() == 11) {
            btnAuth_code.setClickable(true);
            btnAuth_code.setBackgroundResource(R.color.color_98cd32);
        } else {
            btnAuth_code.setClickable(false);
            btnAuth_code.setBackgroundResource(R.color.divider_list);
        }

        // OK only needs all three fields non-empty; the length rules are enforced later, in
        // checkRquire.
        if (!StringUtil.isEmpty(regPhone) && !StringUtil.isEmpty(auth_code) && !StringUtil.isEmpty(regPsw)) {
            btnOk.setClickable(true);
            btnOk.setBackgroundResource(R.drawable.bg_search_btn);
        } else {
            btnOk.setClickable(false);
            btnOk.setBackgroundResource(R.drawable.shape_with_corner_gray_bg);
        }
    }

    /**
     * 监听输入结果
     */
    private TextWatcher changeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after every edit in the phone, code or password field, so button state always
            // reflects the current text.
            getGray();
        }
    };

    /**
     * 检查必填项
     */
    private void checkRquire() {
        // Checks run in order and the first failure shows a single toast and stops. Phone length
        // below 11 is rejected here, but a longer number passes. The password must meet the
        // resource minimum and then checkPassword with bounds 6 and 18. Only when every check
        // passes does getFindPsw run.
        phone = edReg_phone.getText().toString().trim();
        code = edAuth_code.getText().toString().trim();
        psw = edReg_psw.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() < 11) {
            showToast("请输入正确的手机号码");
        } else if (StringUtil.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (psw.length() < getResources().getInteger(R.integer.password_min)) {
            showToast(R.string.password_min_tip);
        } else if (!bellatroUtil.checkPassword(psw,6,18)) {
            showToast("密码长度应在6-18位");
        } else {
            getFindPsw();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                checkRquire();
                break;
            //忘记密码  获取验证码
            case R.id.get_auth_code:
                // Only emptiness is checked here; the exact 11-character rule comes from getGray
                // leaving this button unclickable otherwise.
                if (StringUtil.isEmpty(edReg_phone.getText().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }
                downTimer = new MyCountDownTimer(btnAuth_code, ll_unrecived);
                sendFpSms(edReg_phone.getText().toString().trim());
                break;
            case R.id.tvVerCode:
                // The voice-code path requires a non-empty phone of at least 11 characters; longer
                // input is accepted.
                if (StringUtil.isEmpty(edReg_phone.getText().toString().trim()) || edReg_phone.getText().toString().trim().length() < 11) {
                    showToast("请正确填写手机号码");
                    return;
                }else {
                    getLoginCode();
                }
                break;
            //显示或隐藏密码
            case R.id.cbLookPsd:
                // The checkbox has already toggled when the click arrives, so checked means show
                // the password in plain text and unchecked means mask it.
                if (cbLookPsd.isChecked()) {
                    //显示密码
                    edReg_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    edReg_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     * 发送找回密码验证码
     *
     * @param phone
     */
    protected void sendFpSms(String phone) {
        // The dialog is hidden in both callbacks. The countdown starts only on success, so a
        // failed send leaves the button ready for another try.
        showLoadingDialog();
        AuthAPI.getInstance().sendFpSms(phone, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                downTimer.start();
                showToast("验证码已发送");
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    private void getLoginCode() {
        showLoadingDialog();
        // The number is passed to the API as given. The countdown on tvVerCode is created and
        // started only after the request succeeds.
        AuthAPI.getInstance().sendCode(edReg_phone.getText().toString().trim(), 4,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                downTimerCode = new DownTimerCode(tvVerCode);
                downTimerCode.start();
                hideLoadingDialog();
                showToast("请求已发送，请注意查收");
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }


    private void getFindPsw() {
        showLoadingDialog();
        // Success does not hide the loading dialog; it stays up through login, whose callbacks
        // hide it.
        AuthAPI.getInstance().forgetPwd(phone, psw, code, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                login(phone,psw);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });

    }

    /**
     * 登录
     *
     * @param mobile
     * @param customerPwd
     */
    private void login(final String mobile, final String customerPwd) {
        // Sends the new password together with the code captured by checkRquire; the 1 argument is
        // passed through as given.
        AuthAPI.getInstance().login(mobile, customerPwd, 1,code, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                Login info = response.getData(Login.class);
                preference.putString("account", mobile);
                preference.putString("password", customerPwd);
                helperUtils.setStringData("account", mobile);
                helperUtils.setStringData("password", customerPwd);
                // Clears any earlier token; goodsLogin writes a new one only if its own request
                // returns data.
                helperUtils.setStringData("token", "");
                bellatroUtil.login(info.getCustomerInfo());
                int customerInfo = info.getCustomerInfo().getCustomerRoleId();
                // Role ids from 300 up to 399 continue. For example, 350 goes on to goodsLogin,
                // while 400 or 299 only shows the invalid-account toast and stays on this screen.
                if (customerInfo >= 300 && customerInfo < 400) {
                    helperUtils.setStringData("token", "");
                    // Push binding is attempted only when a clientid is already stored, and its
                    // outcome is not acted on.
                    if (!StringUtil.isEmpty(helperUtils.getStringData("clientid", ""))) {
                        getSingLesigon(mobile);
                    }
                    goodsLogin(mobile, customerPwd,"");
                } else {
                    showToast("无效的货主账号");
                }
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 登录
     *
     * @param name
     * @param pwd
     */
    private void goodsLogin(String name, final String pwd,String authorization) {
        showLoadingDialog();
        // The third argument is always empty here, and login passes an empty authorization.
        LoginApi.getInstance().getLogin(name, pwd, "", authorization, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // With no data, nothing is stored, but the screen still closes and the main
                // activity still opens.
                if (loginInfo != null) {
                    LoginInfo.UseInfo userInfo = loginInfo.getUserInfo();
                    helperUtils.setStringData("token", loginInfo.getToken());

                    helperUtils.setFloatData("amount", userInfo.getAmount());
                    helperUtils.setFloatData("avgPoint", userInfo.getAvgPoint());
                    helperUtils.setIntData("cancelNum", userInfo.getCancelNum());
                    helperUtils.setIntData("finishNum", userInfo.getFinishNum());
                    helperUtils.setIntData("getNum", userInfo.getGetNum());
                    helperUtils.setIntData("id", userInfo.getId());
                    helperUtils.setFloatData("integral", userInfo.getIntegral());
                    helperUtils.setIntData("sendNum", userInfo.getSendNum());
                    helperUtils.setStringData("account", userInfo.getAccount());
                    helperUtils.setStringData("createDate", userInfo.getCreateDate());
                    helperUtils.setStringData("gender", userInfo.getGender());
                    helperUtils.setStringData("level", userInfo.getLevel());
                    helperUtils.setStringData("shareCode", userInfo.getShareCode());
                    helperUtils.setStringData("idCardUrl", userInfo.getIdCardUrl());
                    helperUtils.setStringData("businessCardUrl", userInfo.getBusinessCardUrl());
                    helperUtils.setStringData("businessLicenseUrl", userInfo.getBusinessLicenseUrl());
                    helperUtils.setStringData("storeFrontUrl", userInfo.getStoreFrontUrl());
                    helperUtils.setStringData("idCardReverse", userInfo.getIdCardReverse());
                    helperUtils.setStringData("status", userInfo.getStatus());
                    helperUtils.setStringData("tel", userInfo.getTel());
                    helperUtils.setStringData("type", userInfo.getType());
                    helperUtils.setStringData("useStatus", userInfo.getUseStatus());
                    helperUtils.setStringData("faceUrl", userInfo.getFaceUrl());
                    // Stored as true only for the exact string "Y"; any other value, including
                    // null, stores false.
                    helperUtils.setBooleanData("isCompany", "Y".equals(userInfo.getIsCompany()));
                    // psw is the reset password, the same value login received as customerPwd.
                    helperUtils.setStringData("password", psw);
                    helperUtils.setBooleanData("login", true);
                }
                close();
                openActivity(BusMainActivity.class, null);
            }

            // Failure also leaves for BusMainActivity, with the token cleared, so the user is
            // never returned to this screen.
            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                close();
                helperUtils.setStringData("token", "");
                openActivity(BusMainActivity.class, null);
            }
        });
    }

    /**
     * 绑定推送 clientid 与账号
     *
     * @param name
     */
    private void getSingLesigon(String name) {
        LoginApi.getInstance().getSingLesigon(helperUtils.getStringData("clientid", ""), name, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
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
