/*
 * Asks for the wallet password, checks it on the server, and then continues one of two flows
 * chosen by the "mine_wallet_check_pwd" extra. For 788 it opens the add-bank-card screen. For 789
 * it submits a transfer using the mobile, amount, remark and transfer type passed in the same
 * extras. The loading dialog shown for the password check stays up through the transfer call and
 * is hidden only in that call's callbacks.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.os.Bundle;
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

/**
 * 校验钱包密码
 */
public class MineWalletCheckPwdActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    EditText mPasswordEt;
    Button mOkBtn;

    String mobile;
    String tradingAmount;
    String remark;
    /**
     * type selects the flow after the password check; transferType is only read when type is 789.
     */
    private int type,transferType;
    /**
     * isRequest guards against starting a second transfer while one is pending. It is cleared
     * before the call and set back only on failure.
     */
    private boolean isRequest=true;

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("mine_wallet_check_pwd");
        // The transfer fields are only filled for 789, so they stay null for the add-card flow.
        if(type ==789){
            mobile =bundle.getString("mobile");
            tradingAmount =bundle.getString("tradingAmount");
            remark =bundle.getString("remark");
            transferType =bundle.getInt("transferType");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_add_bank1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPasswordEt = (EditText) findViewById(R.id.password);
        mOkBtn = (Button) findViewById(R.id.ok);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_check_pwd));
    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(this);
        // The input is restricted by the password filter from bellatroUtil before the value is
        // sent.
        mPasswordEt.setFilters(bellatroUtil.getPasswordFilter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok://确定
                checkRequire();
                break;
        }

    }


    /**
     * 检测必填项
     */
    private void checkRequire() {
        String password = mPasswordEt.getText().toString();
        if (StringUtil.isEmpty(password)) {
            showToast("密码不能为空");
        } else {
            checkWalletPwd(password);

        }
    }

    /**
     * 校验钱包密码请求接口
     */
    private void checkWalletPwd(String password) {
        showLoadingDialog();
        MineAPI.getInstance().checkWalletPwd(password, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if(type == 788){
                    // After a successful check this activity stays on the back stack under the
                    // add-card screen.
                    openActivity(MineWalletAddBank2Activity.class,null);
                    hideLoadingDialog();
                }else if(type == 789){
                    // A repeated successful check while a transfer is in flight only shows a toast
                    // and starts no second transfer.
                    if(isRequest){
                        isRequest=false;
                        transferAccount();
                    }else {
                        showToast("请求已发送，请稍后再试");
                    }

                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showRequestToast(status, errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 转账接口
     */
    private void transferAccount() {
        MineAPI.getInstance().transferAccount(mobile, tradingAmount,remark,transferType,
                new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The screen closes before the success toast, which is shown through the activity
                // that is finishing.
                finish();
                showToast("转账成功");
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                isRequest=true;
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

}
