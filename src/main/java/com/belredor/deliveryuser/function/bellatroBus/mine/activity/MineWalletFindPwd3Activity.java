/*
 * Second step of resetting the wallet password: it reads the SMS code verified on the previous
 * screen from the intent extras and asks for a new six-digit password. checkRequire rejects an
 * empty or wrong-length entry, then resetWalletPwd sends the code and password together and closes
 * the screen on success. The phone view dials the customer service number instead.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;

/**
 * 密码设置
 */
public class MineWalletFindPwd3Activity extends FrameActivity implements View.OnClickListener {

    /**
     * The extras are kept whole and "smsCode" is read from them only when the reset is submitted.
     */
    private Bundle bundle;

    Toolbar mToolbar;
    GridPasswordView mPassword;
    Button mOkBtn;
    TextView clientPhone;

    @Override
    protected void receiveDataFromPreActivity() {
        bundle = getIntent().getExtras();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_passwords);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPassword = (GridPasswordView) findViewById(R.id.new_pwd);
        mOkBtn = (Button) findViewById(R.id.ok);
        clientPhone = (TextView) findViewById(R.id.phone);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_find_pwd));
    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(this);
        clientPhone.setOnClickListener(this);
    }

    private void checkRequire() {
        // The password is trimmed before checks, so surrounding spaces do not count toward the six
        // characters.
        String password = mPassword.getPassWord().trim();
        if (CheckUtil.isNull(password)) {
            showToast(R.string.password_is_null);
        }else if (password.length()!=6){
            showToast("请输入6位密码");
        }else {
            resetWalletPwd(password);
        }
    }
    private void resetWalletPwd(String password) {
        String smsCode = bundle.getString("smsCode");
        showLoadingDialog();
        MineAPI.getInstance().resetWalletPwd(smsCode, password, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Finishing returns to the code-check screen, which is still open beneath this
                // one.
                finish();
            }

            // Failure hides the dialog and shows the server message; the screen stays open.
            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone://拨打电话

                // The number dialled is the customer_service_phone string resource, not the user's
                // own phone.
                telPhone(getString(R.string.customer_service_phone));
                break;
            case R.id.ok://确定
                checkRequire();
                break;
        }

    }
}
