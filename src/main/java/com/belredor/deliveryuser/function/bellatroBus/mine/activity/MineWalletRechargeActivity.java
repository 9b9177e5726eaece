/*
 * Tops up the wallet. The user types an amount or picks a preset from the grid, the amount is
 * checked, and the server is asked for an order. If the reply carries an order id, the payment
 * SDK's server URL is set from the reply and SwtActivity opens with the order. The payment result
 * that comes back to this activity is then shown by OpenPayUtil. ChargeNumAdapter calls back into
 * this activity when a preset is tapped.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.LineNumber;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.adapter.ChargeNumAdapter;
import com.belredor.deliveryuser.utils.OpenPayUtil;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

/**
 * Wallet——RechargeActivity
 */
public class MineWalletRechargeActivity extends FrameActivity implements View.OnClickListener ,ChargeNumAdapter.IChargeNumClickCListener {

    Toolbar mToolbar;
    EditText mAmounEt;
    Button mOKBtn;
    private ChargeNumAdapter adapter;
    MyGridView myGridView;
    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_recharge);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAmounEt = (EditText) findViewById(R.id.amount);
        mOKBtn = (Button) findViewById(R.id.ok);
        myGridView = (MyGridView) findViewById(R.id.chargeNum);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_recharge));
        adapter = new ChargeNumAdapter(this);
        myGridView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mOKBtn.setOnClickListener(this);
        // Registers this activity as the preset listener; without it, tapping a grid cell would
        // not fill in the amount.
        adapter.registerOnClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (StringUtil.isEmpty(mAmounEt.getText().toString())){
                    showToast("请输入金额");
                    return;
                }
                // Amounts above 20000 are refused: "20000.5" stops here, while "20000" goes on to
                // request an order.
                if (StringUtil.toDouble(mAmounEt.getText().toString().trim()) > 20000) {
                    showToast("单笔充值金额不能超过20000元");
                    return;
                }
                getSerialNumber();
                break;
            default:
                break;
        }
    }

    private void getSerialNumber() {
        showLoadingDialog();
        // The field text is sent as the amount without trimming.
        MineAPI.getInstance().getSerialNumber(mAmounEt.getText().toString(), new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LineNumber lineNumber = jsonResponse.getData(LineNumber.class);
                // A reply with no data or an empty order id counts as a failure even though the
                // request itself succeeded.
                if (lineNumber != null && !CheckUtil.isNull(lineNumber.getORDERID())) {
                    // The SDK server URL must be set before SwtActivity opens; it is the reply's
                    // URL with "/RMobPay/" appended.
                    InitMacauPay.setServerUrl(lineNumber.getURL() +"/RMobPay/");
                    SwtActivity.next(MineWalletRechargeActivity.this, lineNumber);
                } else {
                    showToast("订单号获取失败");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that comes back, whatever its request or result code, goes to OpenPayUtil,
        // which tells the user the outcome.
        OpenPayUtil.getInstance().promptResult(data,context);
    }

    @Override
    public void onClick(ChargeNumAdapter chargeNumAdapter, String chargeNum) {
        // Preset labels carry the 元 unit; for example "100元" becomes "100" in the amount box.
        mAmounEt.setText(chargeNum.replaceAll("元",""));
    }
}
