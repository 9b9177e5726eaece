/*
 * First step of changing the wallet's bound phone. It reads the current number saved under
 * "mine_wallet_phone", shows it, and requests an unbind SMS code for it. It then sends the typed
 * code to MineAPI.unbindMobile. A confirmed unbind opens MineWalletModifyPhone2Activity to bind a
 * new number. Each code request makes a countdown timer tied to the send button, and onStop
 * cancels it and restores the button.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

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

public class MineWalletModifyPhone1Activity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    Button mGetAuthCodeBtn;
    TextView mPhoneTv;
    EditText mCodeEt;
    Button mOKBtn;
    /**
     * Read once in initData and used for the SMS request; unbindMobile reads the preference again
     * instead of using this field.
     */
    private String phone;
    /**
     * A new timer is made on each code request, and it starts only when that request succeeds; it
     * is null until the first request.
     */
    private MyCountDownTimer downTimer;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        phone = preference.getString("mine_wallet_phone");

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_modify_phone1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mGetAuthCodeBtn = (Button) findViewById(R.id.get_auth_code);
        mPhoneTv = (TextView) findViewById(R.id.phone);
        mCodeEt = (EditText) findViewById(R.id.code);
        mOKBtn = (Button) findViewById(R.id.ok);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_modify_phone));
        mPhoneTv.setText("绑定手机号" + phone);
        mOKBtn.setClickable(false);
    }

    @Override
    protected void initListener() {
        mGetAuthCodeBtn.setOnClickListener(this);
        mOKBtn.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        showLoadingDialog();
        MineAPI.getInstance().getUnBindWalletPhoneSmsCode(phone, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The countdown starts only after the server accepts the request, so a failed
                // request does not start it.
                downTimer.start();
                showToast("验证码已发送");
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                showRequestToast(errorNo, errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 解绑    unbindMobile
     */
    private void unbindMobile(String smsCode) {
        showLoadingDialog();
        // Reads the bound number from preferences, not from the displayed label.
        String mobile = preference.getString("mine_wallet_phone");
        MineAPI.getInstance().unbindMobile(mobile, smsCode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Moves on to binding a new number only after the server confirms the unbind.
                openActivity(MineWalletModifyPhone2Activity.class, null);
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                showRequestToast(errorNo, errorMsg);
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The code is not trimmed. An empty field stops here with a prompt, and no request
                // is sent.
                String authCode = mCodeEt.getText().toString();
                if (StringUtil.isEmpty(authCode)) {
                    showToast("请填写验证码");
                    return;
                } else {

                    mOKBtn.setClickable(true);
                }
                unbindMobile(authCode);
                break;
            case R.id.get_auth_code:
                // Each tap replaces the stored timer with a new one bound to the same button.
                downTimer = new MyCountDownTimer(mGetAuthCodeBtn);
                getSmsCode();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // downTimer is null until the first code request. Once it is set, stopping the screen
        // cancels the countdown and resets the button's text and clickability.
        if (downTimer != null) {
            downTimer.cancel();
            mGetAuthCodeBtn.setClickable(true);
            mGetAuthCodeBtn.setText("获取短信验证码");
        }
    }
}
