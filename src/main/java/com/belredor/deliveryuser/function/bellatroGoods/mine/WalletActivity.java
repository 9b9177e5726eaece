/*
 * Shows the user's wallet: setUpData creates a two-decimal formatter and calls myWallet, which
 * fetches the balance, fills the total and deductible fields and stores the raw amounts in
 * spHelper. The activity registers with EventBus in setUpContentView and unregisters in onDestroy,
 * and a payment-success event received in between reloads the balance. Taps open a usage-rules web
 * page or the recharge list, and the menu item opens IEDetailActivity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPaySuccessReturnWallet;
import com.belredor.deliveryuser.function.bellatroGoods.entities.MyWallBalanceMode;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 我的钱包页面
 */
public class WalletActivity extends BaseUserActivity implements View.OnClickListener {
    private static final String TAG = "WalletActivity";
    private Button mPayBtn;
    private TextView mDeductionAccount;
    private TextView mUseDirection;
    private TextView tvAccount;
    /**
     * Last parsed balances. They start at zero and are kept when a formatted value comes back
     * empty.
     */
    private double payAccount = 0.0;
    private double giftAccount = 0.0;
    private double deductionAccount = 0.0;
    private DecimalFormat decimalFormat;

    @Override
    protected void setUpContentView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_wallet,R.string.WalletTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        mDeductionAccount = (TextView) findViewById(R.id.mDeductionAccount);
        mUseDirection = (TextView) findViewById(R.id.mUseDirection);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        mPayBtn = (Button) findViewById(R.id.mPayBtn);
        mPayBtn.setOnClickListener(this);
        mUseDirection.setOnClickListener(this);
    }

    @Override
    protected void setUpMenu(int menuId) {
        // Ignores the passed id and always inflates menu_wallet.
        super.setUpMenu(R.menu.menu_wallet);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.menu_wallet) {
            startActivity(new Intent(this, IEDetailActivity.class));
        }
        // Returns true for every item, so each menu click counts as handled even when it is not
        // menu_wallet.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Locale.US fixes the decimal separator to a dot, which Double.valueOf needs when myWallet
        // parses the formatted text back; with a comma separator that parse would fail.
        decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        myWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mUseDirection:
                HomeAPISingleton.getInstance();
                // The rules page gets the stored user id as a query value, or 0 when none is
                // stored.
                String url = "https://h5.logistics.example/h5/enterthefile/guestWalletRule.html?userId="+String.valueOf(spHelper.getIntData("id",0));
                BaseWebViewActivity.actionActivity(this,"使用说明",url);
                break;
            case R.id.mPayBtn:
                Intent top = new Intent(this,RechargeListActivity.class);
                startActivity(top);
                break;
        }
    }

    private void myWallet() {
        String account = spHelper.getStringData("account","");
        String token = spHelper.getStringData("token","");
        showLoading();
        HomeAPISingleton.getInstance().getMyWall(account, token, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                // A null response shows an empty toast, and any code other than DYCG shows the
                // server message.
                if (jsonResponse!=null&&jsonResponse.code.equals(Code.DYCG)){
                    MyWallBalanceMode mode = jsonResponse.getData(MyWallBalanceMode.class);
                    LogUtil.d(TAG,"MyWallBalanceMode: "+jsonResponse.toString());
                    // Each amount is rounded to two decimals and parsed back; for example, 12.5
                    // becomes "12.50" and then 12.5.
                    String strpayAccount = decimalFormat.format(mode.getAmount());
                    String strgiftAccount = decimalFormat.format(mode.getGiftAmount());
                    String strDeductionAccount = decimalFormat.format(mode.getDeductibleQuota());
                    payAccount = StringUtil.isEmpty(strpayAccount)?(payAccount):(Double.valueOf(strpayAccount).doubleValue());
                    giftAccount = StringUtil.isEmpty(strgiftAccount)?(giftAccount):(Double.valueOf(strgiftAccount).doubleValue());
                    deductionAccount = StringUtil.isEmpty(strDeductionAccount)?(deductionAccount):(Double.valueOf(strDeductionAccount).doubleValue());
                    // The deductible amount is joined to the text as a plain double, so 8 shows as
                    // ￥8.0. The total below is formatted again, so 12.5 paid plus 3.25 gift shows
                    // as ￥15.75.
                    mDeductionAccount.setText("￥"+deductionAccount);
                    tvAccount.setText("￥"+decimalFormat.format(payAccount+giftAccount));
                    // Stores the server amounts as received, not the parsed copies.
                    spHelper.setFloatData("amount",mode.getAmount());
                    spHelper.setFloatData("giftAmount",mode.getGiftAmount());
                }else{
                    ToastUtils.showToastShort(WalletActivity.this,jsonResponse == null ? "" : ""+jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(WalletActivity.this,errorMsg);
            }
        });

    }

    /**
     * Called by EventBus while the activity is registered, and refetches so the balance reflects
     * the completed payment.
     */
    @Subscribe
    public void onPaySuccessReturnWallet(EventPaySuccessReturnWallet event) {
        myWallet();
    }
}
