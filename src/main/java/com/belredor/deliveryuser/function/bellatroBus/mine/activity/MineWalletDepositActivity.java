/*
 * Shows the frozen deposit amount passed in by the caller and lets the user request that it be
 * released. The amount arrives as the "bond" double extra in receiveDataFromPreActivity, is shown
 * in initComponent, and is sent back to the server unchanged by getApplyThaw. A zero amount is
 * refused locally with a toast and no request is sent.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;

/**
* 申请解冻
*
*/

public class MineWalletDepositActivity extends FrameActivity implements View.OnClickListener {

    double bond; //保证金

    Toolbar mToolbar;
    TextView mBondTv;
    Button btnApplyThaw;

    @Override
    protected void receiveDataFromPreActivity() {
        // This assumes the starting intent has extras; a missing "bond" key reads as 0.0 and so
        // blocks the request.
        bond = getIntent().getExtras().getDouble("bond");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_deposit);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBondTv = (TextView) findViewById(R.id.bond);
        btnApplyThaw = (Button) findViewById(R.id.applyThaw);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_deposit));
        // The label is built as the frozen-amount prefix + the formatted bond + the yuan suffix.
        mBondTv.setText("冻结金额：" + StringUtil.toString(bond) + "元");
    }

    @Override
    protected void initListener() {
        btnApplyThaw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.applyThaw://申请解冻
                // The exact comparison with 0 refuses only a bond of exactly zero; any other
                // value, negative ones included, is sent.
                if(bond == 0){
                    showToast("质保金为0，不能解冻");
                }else {
                    getApplyThaw();
                }
                break;
        }
    }

    /**
     * 申请解冻
     */
    private void getApplyThaw() {
        // The inherited showDialog flag decides whether a loading dialog is shown, while both
        // callbacks call hideLoadingDialog anyway.
        if(showDialog){
            showLoadingDialog();
        }

        MineAPI.getInstance().getApplyThaw(bond, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                showToast("提交申请成功");
                finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

}
