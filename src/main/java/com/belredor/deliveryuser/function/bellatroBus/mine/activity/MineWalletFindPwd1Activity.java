/*
 * First step of resetting the wallet password: it shows the phone number, requests an SMS code,
 * and verifies the code the user types in. The phone shown is the stored wallet phone, or the
 * account name when that is empty. The same displayed text is sent when the code is checked. On
 * success the verified code is passed to MineWalletFindPwd3Activity, which performs the actual
 * reset. A countdown on the request button limits repeated requests, and onStop cancels it.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.MyCountDownTimer;

/**
 * 密码验证码
 */
public class MineWalletFindPwd1Activity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    TextView mPhoneTv;
    EditText mCodeEt;
    Button mGetAuthCode;
    Button mOkBtn;

    private MyCountDownTimer downTimer;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_find_pwd1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPhoneTv = (TextView) findViewById(R.id.phone);
        mGetAuthCode = (Button) findViewById(R.id.get_auth_code);
        mCodeEt = (EditText) findViewById(R.id.code);
        mOkBtn = (Button) findViewById(R.id.ok);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_find_pwd));
        // The wallet phone preference wins; the account preference is only a fallback, so the code
        // is checked against whichever number is shown.
        if(!StringUtil.isEmpty(preference.getString("mine_wallet_phone"))){
            mPhoneTv.setText(preference.getString("mine_wallet_phone"));
        }else{
            mPhoneTv.setText(preference.getString("account"));
        }
    }

    @Override
    protected void initListener() {
        mGetAuthCode.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_auth_code://获取验证码
                // The countdown starts before the request, so the button is locked even if the
                // request fails. Each click creates a new timer, and downTimer keeps only the
                // latest one.
                downTimer=new MyCountDownTimer(mGetAuthCode);
                downTimer.start();
                forgetWalletPwd();
                break;
            case R.id.ok://确定
                String code = mCodeEt.getText().toString();
                if (StringUtil.isEmpty(code)) {
                    showToast("验证码不能为空");
                } else {
                    checkSmscode(code);
                }
                break;
        }

    }
    /**
     * 忘记钱包密码请求接口
     */
    private void forgetWalletPwd() {
        showLoadingDialog();
        MineAPI.getInstance().forgetWalletPwd( new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    /**
     * 检验验证码
     * 验证手机验证码
     * @param smsCode 短信验证码
     */
    private void checkSmscode( final String smsCode) {
        showLoadingDialog();
        String mobile = mPhoneTv.getText().toString().trim();

        // The mobile, the typed code and the constant 3 are passed to checkSmscode.
        MineAPI.getInstance().checkSmscode(mobile, smsCode, 3, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                Bundle bundle = new Bundle();
                // Only the code is forwarded; the next screen sends it with the new password to
                // resetWalletPwd.
                bundle.putString("smsCode", smsCode);
                // This screen stays open under the next one, because it is not finished here.
                openActivity(MineWalletFindPwd3Activity.class, bundle);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast( status,errorMsg);
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the countdown and restores the button text and clickability, so
        // on return the user can request a new code at once.
        if (downTimer != null) {
            downTimer.cancel();
            mGetAuthCode.setClickable(true);
            mGetAuthCode.setText("获取短信验证码");
        }
    }
}
