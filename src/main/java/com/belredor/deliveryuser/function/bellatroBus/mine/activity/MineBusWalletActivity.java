/*
 * Shows the wallet. Amounts start at ￥0.00 and are filled from MineAPI.getMyWallet each time the
 * screen resumes and after a successful recharge. setDatas writes two flags into preference:
 * whether a phone is bound and whether a wallet password is set. onRestart and onClick read those
 * flags back to choose labels and which screen to open, so the flags reflect the last successful
 * load. The rows lead to phone binding or changing, recharge, deposit, fund flow, and setting,
 * changing or recovering the wallet password.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.WalletInfo;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.OpenPayUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * des:个人钱包
 */
public class MineBusWalletActivity extends FrameActivity implements View.OnClickListener {


    Toolbar mToolbar;
    TextView mTotalTv;
    Button mRechargeBtn;
    TextView tvDeposit;
    TextView mBalanceTv;
    TextView mPhone;
    TextView mFund;
    TextView mModifyPwd;
    TextView mFindPwd;


    /**
     * Holds the last wallet reply; it stays null until the first successful load, and the deposit
     * click checks for that.
     */
    private WalletInfo walletInfo;


    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_bus_wallet);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTotalTv = (TextView) findViewById(R.id.total);
        mRechargeBtn = (Button) findViewById(R.id.btnRecharge);
        tvDeposit = (TextView) findViewById(R.id.tvDeposit);
        mBalanceTv = (TextView) findViewById(R.id.balance);
        mPhone = (TextView) findViewById(R.id.phone);
        mFund = (TextView) findViewById(R.id.fund);
        mModifyPwd = (TextView) findViewById(R.id.modify_pwd);
        mFindPwd = (TextView) findViewById(R.id.find_pwd);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.mine_money));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_title_btn);
        // Placeholders shown until the first response arrives; a failed request leaves them in
        // place.
        tvDeposit.setText("￥0.00");
        mBalanceTv.setText("￥0.00");
        mTotalTv.setText("￥0.00");


    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {
        mRechargeBtn.setOnClickListener(this);
        tvDeposit.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mFund.setOnClickListener(this);
        mModifyPwd.setOnClickListener(this);
        mFindPwd.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the screens opened from here appear when the
        // user returns.
        getMyWallet();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so these labels switch from the stored flags at once,
        // before the new request answers. Only the bound and set cases are handled here; setDatas
        // later sets both labels either way.
        if (preference.getBoolean("mine_wallet_bind_phone")) {
            mPhone.setText("修改手机号");
        }
        if (preference.getBoolean("mine_wallet_password")) {
            mModifyPwd.setText("修改钱包密码");
        }
    }

    private void getMyWallet() {
        // showDialog is turned off after the first successful load, so later reloads run without
        // the loading dialog. A failure leaves it on, so the next attempt shows the dialog again.
        if (showDialog) showLoadingDialog();
        MineAPI.getInstance().getMyWallet(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                walletInfo = jsonResponse.getData(WalletInfo.class);
                // A reply without wallet data leaves the on-screen values unchanged. walletInfo is
                // then null, so the deposit click does nothing.
                if (walletInfo != null) {
                    setDatas();
                }
                showDialog = false;
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    private void setDatas() {
        // An empty mobile clears the bound flag but leaves any earlier mine_wallet_phone value in
        // place; a non-empty one stores the number and sets the flag.
        if (StringUtil.isEmpty(walletInfo.getMobile())) {
            preference.putBoolean("mine_wallet_bind_phone", false);
        } else {
            preference.putString("mine_wallet_phone", walletInfo.getMobile());
            preference.putBoolean("mine_wallet_bind_phone", true);
        }
        preference.putBoolean("mine_wallet_password", walletInfo.isHasSetPwd());

        // Balance and total go through to2Decimal, while the bond uses StringUtil.toString, so the
        // deposit text follows whatever format that method produces.
        mBalanceTv.setText("￥" + StringUtil.to2Decimal(walletInfo.getBalance()));
        tvDeposit.setText("￥" + StringUtil.toString(walletInfo.getBond()));
        mTotalTv.setText("￥" + StringUtil.to2Decimal(walletInfo.getAmount()));


        if (preference.getBoolean("mine_wallet_bind_phone")) {
            mPhone.setText("修改手机号");
        } else {
            mPhone.setText("绑定手机号");
        }
        if (preference.getBoolean("mine_wallet_password")) {
            mModifyPwd.setText("修改钱包密码");
        } else {
            mModifyPwd.setText("设置钱包密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // The phone row goes to the change-phone flow when the flag says a phone is bound,
                // and to the bind-phone screen otherwise.
                if (preference.getBoolean("mine_wallet_bind_phone")) {
                    openActivityNotClose(MineWalletModifyPhone1Activity.class, null);
                } else {
                    openActivityNotClose(MineWalletPhoneActivity.class, null);
                }
                break;
            case R.id.btnRecharge:
                // Sends an analytics event with a fixed id before opening recharge; the fund row
                // sends its own id the same way.
                MobclickAgent.onEvent(MineBusWalletActivity.this, "19");
                // Started for a result under OpenPayUtil.PAYREQUEST so that onActivityResult can
                // reload the wallet after payment.
                startForResult(null, OpenPayUtil.PAYREQUEST, MineWalletRechargeActivity.class);
                break;
            case R.id.tvDeposit:
                if (walletInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("bond", walletInfo.getBond());
                    openActivityNotClose(MineWalletDepositActivity.class, bundle);
                }
                break;
            case R.id.fund:
                MobclickAgent.onEvent(MineBusWalletActivity.this, "22");
                openActivityNotClose(MineWalletFundFlowNewActivity.class, null);
                break;
            case R.id.modify_pwd:
                if (!preference.getBoolean("mine_wallet_password")) {
                    openActivityNotClose(MineWalletPasswordActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    // Passes a fixed int under mine_modify_bundle_key to the change-password
                    // screen; the set-password screen gets no bundle.
                    bundle.putInt("mine_modify_bundle_key", 769);
                    openActivityNotClose(MineWalletModifyPasswordsActivity.class, bundle);
                }
                break;
            case R.id.find_pwd:
                // Recovery needs both a wallet password and a bound phone. The checks run in that
                // order, so with neither set only the password toast appears.
                if (!preference.getBoolean("mine_wallet_password")) {
                    showToast(R.string.set_wallet_password_first);
                } else if (!preference.getBoolean("mine_wallet_bind_phone")) {
                    showToast(R.string.set_wallet_phone_first);
                } else {
                    openActivityNotClose(MineWalletFindPwd1Activity.class, null);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the recharge request returns OpenPayUtil.PAYSUCCESS; any other result
        // triggers no reload here.
        if (requestCode == OpenPayUtil.PAYREQUEST && resultCode == OpenPayUtil.PAYSUCCESS) {
            getMyWallet();
        }
    }
}
