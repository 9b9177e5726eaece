/*
 * Lets the user set a six-character wallet password and send it to the server. initComponent binds
 * the grid password box, the confirm button and the customer-service text, and initListener sends
 * both taps to onClick. The confirm tap runs checkRequire, which validates the input before
 * setWalletPwd makes the request. On success the activity records in preference that a wallet
 * password now exists and closes; on failure it stays open so the user can try again.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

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
 * Wallet——PasswordActivity
 */
public class MineWalletPasswordActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;

    GridPasswordView gridPasswordView;
    Button mOkBtn;
    TextView phone;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_passwords);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        gridPasswordView = (GridPasswordView) findViewById(R.id.new_pwd);
        mOkBtn = (Button) findViewById(R.id.ok);
        phone = (TextView) findViewById(R.id.phone);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_password));
    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    /**
     * The trimmed input must be non-empty and exactly six characters long; for example "12345"
     * stops with a toast and no request is sent.
     */
    private void checkRequire() {
        String mPassword = gridPasswordView.getPassWord().trim();
        if (CheckUtil.isNull(mPassword)) {
            showToast(R.string.password_is_null);
            return;
        }
        if (mPassword.length() != 6) {
            showToast("请输入6位密码");
            return;
        }
        setWalletPwd(mPassword);
    }

    private void setWalletPwd(String password) {
        showLoadingDialog();
        MineAPI.getInstance().setWalletPwd(password, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                showToast("钱包密码设置成功");
                // The "mine_wallet_password" flag is the local record that a password was set, and
                // it is written only after the server accepts the password.
                preference.putBoolean("mine_wallet_password", true);
                finish();
            }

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
            case R.id.phone:
                // The number dialled comes from a string resource, not from the text shown in the
                // view.
                telPhone(getString(R.string.customer_service_phone));
                break;
            case R.id.ok:
                checkRequire();
                break;
            default:
                break;
        }
    }
}
