/*
 * Lets the user change the login password and then forces a fresh login. initComponent binds the
 * views and initListener routes the OK button and the phone text to onClick, which either dials
 * customer service or runs the input checks. Only input that passes every check reaches updatePwd,
 * which sends the change to AuthAPI. On success it chains into logout, then savaData, then opens
 * the login screen and closes this one. A loading dialog covers each request and is hidden in both
 * callbacks.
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
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.auth.activity.BusLoginActivity;

/**
 * 修改登录密码
 */

public class ModifyLoginPsw extends FrameActivity implements View.OnClickListener {
    /**
     * The view fields stay null until initComponent runs, and initListener dereferences mOkBtn and
     * mPhoneTv, so binding must come first.
     */
    Toolbar mToolbar;
    EditText mOldPwdEt;
    EditText mPasswordEt;
    EditText mPasswordCfmEt;
    Button mOkBtn;
    TextView mPhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No extras are read, so the screen works only from what is typed into its three fields.
     */
    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_modify_login_psw);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mOldPwdEt = (EditText) findViewById(R.id.old_pwd);
        mPasswordEt = (EditText) findViewById(R.id.password);
        mPasswordCfmEt = (EditText) findViewById(R.id.password_cfm);
        mOkBtn = (Button) findViewById(R.id.ok);
        mPhoneTv = (TextView) findViewById(R.id.phone);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_modify_login_psw));

    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(this);
        mPhoneTv.setOnClickListener(this);
    }

    /**
     * 校验数据合法性
     */
    private void checkRequireForAppPwd() {
        // The raw text is used untrimmed, so spaces count toward the length and must match in both
        // new-password fields.
        String oldPassword = mOldPwdEt.getText().toString();
        String mPassword = mPasswordEt.getText().toString();
        String mPasswordCfm = mPasswordCfmEt.getText().toString();

        // Only the first failing check shows its toast. For example, an empty old password is
        // reported even when the two new passwords also differ.
        if (StringUtil.isEmpty(oldPassword)) {
            showToast("请输入旧密码");
        } else if (CheckUtil.isNull(mPassword, mPasswordCfm)) {
            showToast(R.string.password_is_null);
        } else if (!CheckUtil.checkEquels(mPassword, mPasswordCfm)) {
            showToast(R.string.modify_pwd_not_equal);
        } else if (!bellatroUtil.checkPassword(mPassword, 6, 18)) {
            showToast("密码长度应在6-18位");
        } else {
            // Both new-password values are sent to the server, not just one.
            updatePwd(oldPassword, mPassword, mPasswordCfm);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                telPhone(getString(R.string.customer_service_phone));
                break;
            case R.id.ok:
                checkRequireForAppPwd();
                break;
        }
    }

    private void updatePwd(String oldPwd, String newPwd1, String newPwd2) {
        // This dialog is hidden in whichever callback fires, success or failure.
        showLoadingDialog();
        AuthAPI.getInstance().updatePwd(oldPwd, newPwd1, newPwd2, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                showToast("密码修改成功");
                // Logout starts a second request, so a new loading dialog replaces the one just
                // hidden.
                logout();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                // On failure the user stays on this screen with the entered text still in place.
                showRequestToast(status, errorMsg);
            }
        });
    }

    //退出登录
    private void logout() {
        showLoadingDialog();
        AuthAPI.getInstance().logout(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                /**
                 *清除本地数据
                 */
                savaData();
                /**
                 * 跳转到登录页面
                 */
                openActivity(BusLoginActivity.class, null);
                // Closing after openActivity leaves the login screen as the visible page.
                close();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    /**
     * Reads seven keys, wipes the preferences, then writes those seven back, so everything else
     * stored is dropped. The reads must come before clearData, or the values would already be
     * gone.
     */
    private void savaData() {
        boolean firstIn = preference.getBoolean("first_in");
        boolean firstInAddr = preference.getBoolean("address_record");
        String account = preference.getString("account");
        String avatar = preference.getString("avatar");
        boolean bidding = preference.getBoolean("bidding");
        boolean publishList = preference.getBoolean("publishList");
        boolean goodsShow = preference.getBoolean("goodsShow");

        preference.clearData();

        preference.putString("account", account);
        preference.putString("avatar", avatar);
        preference.putBoolean("first_in", firstIn);
        preference.putBoolean("address_record", firstInAddr);
        preference.putBoolean("bidding", bidding);
        preference.putBoolean("publishList", publishList);
        preference.putBoolean("goodsShow", goodsShow);
    }

}
