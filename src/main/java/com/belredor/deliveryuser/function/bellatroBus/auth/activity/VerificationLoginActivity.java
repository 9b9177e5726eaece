/*
 * Logs a user in with a phone number and a one-time code, then signs the same account into a
 * second goods service before opening BusMainActivity. Edits in either field go through getGray,
 * which decides whether the request-code and confirm buttons are clickable. The SMS and voice
 * triggers set codeMethod, start a countdown and call getLoginCode, so codeMethod must be written
 * before that request reads it. Confirming calls login, which stores the account, may register the
 * stored client id, and then chains goodsLogin with the token it got back. onStop cancels any
 * countdown that was started and restores its trigger.
 */
package com.belredor.deliveryuser.function.bellatroBus.auth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.FenguoUtil;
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

public class VerificationLoginActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolBar;

    EditText ed_phone, ed_auth_code;
    Button btn_get_auth_code, btn_ok;
    TextView tv_pwd_login, tv_unrecived;
    private Bundle bundle;


    /**
     * Comes from the "mobile" extra; when it is absent or empty the phone field starts blank and
     * both buttons stay unclickable until the user types.
     */
    private String mobile = null;
    LinearLayout ll_unrecived;
    RelativeLayout rlTel, rlQuestion;
    private  MyCountDownTimer downTimer;
    private  DownTimerCode downTimerCode;
    /**
     * Holds the channel of the most recent code request; it is assigned in onClick just before
     * getLoginCode sends it, and keeps that value afterwards.
     */
    private    int codeMethod ;


    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_verification_login);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        ed_phone = (EditText) findViewById(R.id.phone);
        btn_get_auth_code = (Button) findViewById(R.id.get_auth_code);
        ed_auth_code = (EditText) findViewById(R.id.auth_code);
        btn_ok = (Button) findViewById(R.id.ok);
        tv_pwd_login = (TextView) findViewById(R.id.pwd_login);
        tv_unrecived = (TextView) findViewById(R.id.unrecived_verification);
        ll_unrecived = (LinearLayout) findViewById(R.id.ll_unrecived);
        rlTel = (RelativeLayout) findViewById(R.id.login_rlTel);
        rlQuestion = (RelativeLayout) findViewById(R.id.login_rlQuestion);
        setToolbar(mToolBar, R.id.tvTitle, getString(R.string.verification));
    }

    @Override
    protected void initListener() {
        ed_phone.setOnClickListener(this);
        btn_get_auth_code.setOnClickListener(this);
        ed_auth_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        tv_pwd_login.setOnClickListener(this);
        tv_unrecived.setOnClickListener(this);
        rlTel.setOnClickListener(this);
        rlQuestion.setOnClickListener(this);
        // One watcher serves both fields, so an edit in either one re-runs the full button check.
        ed_auth_code.addTextChangedListener(changeListener);
        ed_phone.addTextChangedListener(changeListener);
        // setOnClickListener above makes these views clickable, so they are switched off again
        // here and getGray re-enables them.
        btn_ok.setClickable(false);
        btn_get_auth_code.setClickable(false);
        // setText already fires the watcher registered above; the explicit getGray repeats the
        // same check.
        if (!StringUtil.isEmpty(mobile)) {
            ed_phone.setText(mobile);
            getGray();
        }
    }

    private TextWatcher changeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            getGray();
        }
    };

    /**
     * The request-code button needs a trimmed phone of exactly 11 characters: 10 gives the divider
     * colour and no clicks, 11 gives the green colour. Confirm only needs both fields to be
     * non-empty after trimming, and the code's length is not checked.
     */
    private void getGray() {
        String authPhone = ed_phone.getText().toString().trim();
        String authCode = ed_auth_code.getText().toString().trim();
        if (authPhone.length() == 11) {
            btn_get_auth_code.setClickable(true);
            btn_get_auth_code.setBackgroundResource(R.color.color_98cd32);
        } else {
            btn_get_auth_code.setClickable(false);
            btn_get_auth_code.setBackgroundResource(R.color.divider_list);
        }
        if (StringUtil.isEmpty(authPhone) || StringUtil.isEmpty(authCode)) {
            btn_ok.setClickable(false);
            btn_ok.setBackgroundResource(R.drawable.shape_with_corner_gray_bg);
        } else {
            btn_ok.setClickable(true);
            btn_ok.setBackgroundResource(R.drawable.bg_search_btn);
        }
    }

    @Override
    public void onClick(View v) {
        String phone = ed_phone.getText().toString().trim();
        String authCode = ed_auth_code.getText().toString().trim();
        String code = ed_auth_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_auth_code:
                // The channel is set before the length check, so a rejected tap still leaves
                // codeMethod at 1.
                codeMethod=1;
                // Only lengths under 11 are rejected here; the button is normally clickable only
                // at exactly 11, because of getGray.
                if (phone.length()<11) {
                    showToast("手机号码格式不对");
                } else {
                    // Each accepted tap builds a new timer bound to the button and the "not
                    // received" row, replacing the previous reference.
                    downTimer= new MyCountDownTimer(btn_get_auth_code, ll_unrecived);
                    downTimer.start();
                    // getLoginCode reads the phone from the field again instead of taking the
                    // local value.
                    getLoginCode();
                }
                break;
            case R.id.ok:
                if (StringUtil.isEmpty(authCode)) {
                    showToast("请输入验证码");
                } else {
                    login( phone, code);
                }
                break;
            case R.id.pwd_login:
                // Switches to password login and passes no extras.
                openActivityNotClose(BusLoginActivity.class, null);
                break;
            case R.id.unrecived_verification:
                codeMethod=2;
                // The voice request checks for empty text explicitly and uses the same under-11
                // length rule as the SMS request.
                if (StringUtil.isEmpty(phone) || phone.length() < 11) {
                    showToast("请正确填写手机号码");
                } else {
                    downTimerCode = new DownTimerCode(tv_unrecived);
                    downTimerCode.start();

                    getLoginCode();
                }
                break;
            case R.id.login_rlTel:
                // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            case R.id.login_rlQuestion:
                // Opens the help list in a web view, with the device, category and user type
                // passed as query parameters.
                FenguoUtil.openWebViewActivity(this, "查看帮助", "https://help.example/front/help/helpList.android?device=2"+"&category=1" +
                        "&userType=0", "");
                break;
        }
    }

    /**
     * On success the account is persisted, and then goodsLogin continues the flow and handles
     * navigation; on failure the dialog is hidden, the server message is shown and the user stays
     * on this screen.
     */
    private void login(final  String mobile, final String verifyCode) {
        showLoadingDialog();
        AuthAPI.getInstance().login(mobile, "",2, verifyCode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Login login = jsonResponse.getData(Login.class);

                // The preference store receives the entered code under "password", while
                // helperUtils receives an empty password.
                preference.putString("account", mobile);
                preference.putString("password",  verifyCode);
                helperUtils.setStringData( "account",mobile);
                helperUtils.setStringData("password", "");
                bellatroUtil.login(login.getCustomerInfo());
                // Single sign-on registration happens only when a client id was stored earlier,
                // and its result is not used because both callbacks are empty.
                if(!StringUtil.isEmpty(helperUtils.getStringData("clientid",""))){
                    getSingLesigon(mobile);
                }
                //登录货源
                goodsLogin(mobile,login.getCustomerInfo().getToken());
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                hideLoadingDialog();
                showToast(strMsg);
            }
        });
    }
    /**
     * Both callbacks open BusMainActivity, so reaching the main screen does not depend on the
     * goods login succeeding.
     */
    private void goodsLogin(String name, String token) {
        showLoadingDialog();
        LoginApi.getInstance().getLogin(name, "", token, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // userInfo is only derived when loginInfo exists; otherwise it stays null and the
                // caching block is skipped.
                LoginInfo.UseInfo          userInfo = loginInfo != null ? loginInfo.getUserInfo() : null;
                if (loginInfo != null) {
                    helperUtils.setStringData("token", loginInfo.getToken());
                    helperUtils.setFloatData("amount", userInfo.getAmount());
                    helperUtils.setFloatData("avgPoint", userInfo.getAvgPoint());
                    helperUtils.setIntData("cancelNum", userInfo.getCancelNum());
                    helperUtils.setIntData("finishNum", userInfo.getFinishNum());
                    helperUtils.setIntData("getNum", userInfo.getGetNum());
                    helperUtils.setIntData("id", userInfo.getId());
                    helperUtils.setFloatData("integral", userInfo.getIntegral());
                    helperUtils.setIntData("sendNum", userInfo.getSendNum());
                    // This replaces the "account" value that login wrote with the account returned
                    // by the goods service.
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
                    // Only the exact string "Y" marks a company account; "y", "N" or null all
                    // store false.
                    helperUtils.setBooleanData("isCompany", "Y".equals(userInfo.getIsCompany()));
                    helperUtils.setStringData("password", "");
                    // The "login" flag is set only on this path; the failure path does not touch
                    // it.
                    helperUtils.setBooleanData("login", true);
                }
                openActivity(BusMainActivity.class, null);
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                hideLoadingDialog();
                // Clearing the token on failure means later reads of "token" find an empty string
                // instead of a stale value.
                helperUtils.setStringData("token", "");
                openActivity(BusMainActivity.class, null);
            }
        });

    }
    /**
     * Sends the stored client id with the account name; the result is not used.
     */
    private void getSingLesigon(String name) {
        LoginApi.getInstance().getSingLesigon(helperUtils.getStringData("clientid",""), name, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {

            }
        });
    }

    private void getLoginCode() {
        showLoadingDialog();
        String phone = ed_phone.getText().toString().trim();
        // 短信验证码为1,语音验证码为2
        AuthAPI.getInstance().sendCode(phone,codeMethod, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // On success only the dialog and a toast change, and the countdown that onClick
                // started keeps running.
                showToast("请求已发送，请注意查收");

            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                // On failure the server message is shown, but the countdown started in onClick is
                // not cancelled here.
                showToast(strMsg);
                hideLoadingDialog();
            }
        });
    }




 @Override
    protected void onStop() {
        super.onStop();
        if(downTimer!=null){
            downTimer.cancel();
            btn_get_auth_code.setClickable(true);
            btn_get_auth_code.setText("获取验证码");
        }
     if(downTimerCode!=null){
         downTimerCode.cancel();
         tv_unrecived.setClickable(true);
         tv_unrecived.setText("语音验证码");
     }



    }



}
