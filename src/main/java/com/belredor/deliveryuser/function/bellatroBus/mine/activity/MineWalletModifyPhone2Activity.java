/*
 * Second step of the phone change: binds a new number to the wallet. Tapping the code button
 * checks the typed number and requests a bind SMS code for it. Tapping OK verifies the code with
 * MineAPI.checkSmscode. If that passes, it calls modifyPhone with the same number and code, which
 * stores the bound flag and the new number in preferences and closes the screen. phone and
 * authCode are fields, so these chained callbacks reuse the values taken at tap time.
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

public class MineWalletModifyPhone2Activity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    EditText mPhoneEt;
    Button mGetAuthCodeBtn;
    EditText mAuthCodeEt;
    Button mOkBtn;
    private MyCountDownTimer downTimer;
    /**
     * Set only when the code button's number passes the mobile-format check. OK sends the number
     * last used for a code request, not the field's current text, and it is null if no code was
     * requested.
     */
    private String phone;
    private String authCode;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_modify_phone2);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mGetAuthCodeBtn = (Button) findViewById(R.id.get_auth_code);
        mAuthCodeEt = (EditText) findViewById(R.id.auth_code);
        mOkBtn = (Button) findViewById(R.id.ok);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_modify_phone2));
    }

    @Override
    protected void initListener() {
        mGetAuthCodeBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }


    /**
     * 短信发送
     */
    private void getSmsCode() {
        showLoadingDialog();
        MineAPI.getInstance().getBindWalletPhoneSmsCode(phone, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The countdown starts only after the server accepts the request.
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
     * 验证手机号验证码
     */
    private void checkSmscode() {
        showLoadingDialog();
        // On success this calls modifyPhone directly without hiding the dialog. modifyPhone shows
        // it again and hides it when its own request ends.
        MineAPI.getInstance().checkSmscode(phone, authCode, 1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                modifyPhone();

            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(errorNo, errorMsg);
            }
        });
    }

    /**
     * 修改绑定手机号
     */
    private void modifyPhone() {
        showLoadingDialog();
        MineAPI.getInstance().modifyPhone(phone, authCode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Writes the same preference keys the first step reads, so that screen will show
                // the new number.
                preference.putBoolean("mine_wallet_bind_phone", true);
                preference.putString("mine_wallet_phone", phone);
                showToast("操作成功");
                finish();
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
                // Stored in a field so that checkSmscode and modifyPhone both send this same code.
                authCode = mAuthCodeEt.getText().toString();
                if (StringUtil.isEmpty(authCode)) {
                    showToast("请填写验证码");
                    return;
                }
                checkSmscode();
                break;

            case R.id.get_auth_code:
                phone = mPhoneEt.getText().toString();
                // A badly formatted number is rejected before any request, so no timer is created
                // for it.
                if (!StringUtil.isMobile(phone)) {
                    showToast(R.string.wrong_phone_format);
                    return;
                }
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
        // Same reset as the first step, with this screen's own button text.
        if (downTimer != null) {
            downTimer.cancel();
            mGetAuthCodeBtn.setClickable(true);
            mGetAuthCodeBtn.setText("获取验证码");
        }
    }
}
