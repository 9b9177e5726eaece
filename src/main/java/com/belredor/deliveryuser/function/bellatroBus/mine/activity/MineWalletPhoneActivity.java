/*
 * Binds a phone number to the wallet in two stages: request an SMS code, then submit it.
 * getSmsCode validates the number, keeps it in the phone field and asks the server to send a code,
 * and the countdown on the button starts once the send succeeds. The OK button runs checkSmscode
 * and, only if that passes, modifyPhone, with one loading dialog covering both requests. On
 * success the bound number and a bound flag are saved to preference.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.MyCountDownTimer;

/**
 * Wallet——PhoneActivity
 */
public class MineWalletPhoneActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    EditText mPhoneEt;
    Button mGetAuthCodeBtn;
    EditText mAuthCodeEt;
    Button mOKBtn;
    /**
     * Set only when a code is requested, so the OK step uses the number the code was sent to, not
     * whatever is in the edit text later.
     */
    private String phone;
    private String authCode;
    private MyCountDownTimer downTimer;


    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_phone);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mGetAuthCodeBtn = (Button) findViewById(R.id.get_auth_code);
        mAuthCodeEt = (EditText) findViewById(R.id.auth_code);
        mOKBtn = (Button) findViewById(R.id.ok);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_phone));

    }

    @Override
    protected void initListener() {
        mGetAuthCodeBtn.setOnClickListener(this);
        mOKBtn.setOnClickListener(this);
    }

    private void getSmsCode() {
        phone = mPhoneEt.getText().toString();
        // 验证手机格式
        if (!StringUtil.isMobile(phone)) {
            showToast(R.string.wrong_phone_format);
            return;
        }
        showLoadingDialog();
        MineAPI.getInstance().getBindWalletPhoneSmsCode(phone, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The timer starts only after the server confirms the send, so a failed send
                // leaves the button usable at once.
                downTimer.start();
                showToast("验证码已发送");
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showRequestToast(status, errorMsg);
                hideLoadingDialog();
            }
        });
    }


    private void checkSmscode() {
        // This dialog stays up after a successful check and is closed by the callbacks of
        // modifyPhone.
        showLoadingDialog();
        MineAPI.getInstance().checkSmscode(phone, authCode, 1, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                modifyPhone();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);

            }
        });

    }

    private void modifyPhone() {
        MineAPI.getInstance().modifyPhone(phone, authCode, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The number and the bound flag are written together, and nothing is saved if
                // either request fails.
                preference.putString("mine_wallet_phone", phone);
                preference.putBoolean("mine_wallet_bind_phone", true);
                showToast("绑定手机号操作成功");
                finish();
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showRequestToast(status, errorMsg);
                hideLoadingDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                authCode = mAuthCodeEt.getText().toString();
                // phone is null until a code has been requested, so pressing OK first shows the
                // enter-number toast even when the field has text.
                if (StringUtil.isEmpty(phone)) {
                    showToast("请输入绑定手机号码");
                } else if (StringUtil.isEmpty(authCode)) {
                    showToast("请填写验证码");
                } else {
                    checkSmscode();
                }
                break;
            case R.id.get_auth_code:
                // Each tap creates a new timer bound to the button before the number is checked,
                // so onStop always cancels the latest one.
                downTimer = new MyCountDownTimer(mGetAuthCodeBtn);
                getSmsCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (downTimer != null) {
            downTimer.cancel();
            mGetAuthCodeBtn.setClickable(true);
            mGetAuthCodeBtn.setText("获取验证码");
        }
    }
}
