/*
 * Shows a chosen recharge package (amount, coupon total and coupon list) and lets the user top up
 * the wallet by WeChat Pay or by bank card. When it was opened with an order number, a successful
 * payment result goes on to pay that order from the wallet balance. The WeChat path runs onClick,
 * getWeiXinRecharge, getIWXPay and then IWXPay; the result comes back as a broadcast that the
 * receiver turns into balancePay, which checks the wallet password setting and calls onBalancePay
 * directly or through the password dialog, and its answer opens a success or a failure dialog.
 * orderNum, read once in setUpData, decides both whether the receiver continues into order payment
 * and whether the EventBus pay-success event closes the screen.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.BalancePayModel;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPaySuccessReturnWallet;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IDCardPay;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IWXPayMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.RechargeListMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.WalletPassworld;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderDetailActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.DialogWalletPassword;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.belredor.deliveryuser.widgets.view.TagsLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckListItemRechargeDetailActivity extends BaseUserActivity implements View.OnClickListener {

    private TextView tvTopMoney,tvAccount,tvCoupon;

    private TagsLayout mTagsLayout;
    private RadioGroup mRadioGroup;
    private Button btTop;

    private SPHelperUtils spHelper;

    /**
     * Package passed in under "checkTopList"; the button listener is set only when it is non-null,
     * so onClick can read its recharge amount.
     */
    private RechargeListMode topListMode;

    private IWXAPI iwxapi;

    private IntentFilter intentFilter;
    /**
     * Null or empty means a plain wallet top-up; a non-empty value means the top-up is followed by
     * paying this order.
     */
    private String orderNum = "";

    @Override
    protected void setUpContentView() {
        // The @Subscribe method below receives events only while this registration holds;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_recharge, R.string.ListTopTitle);
    }

    @Override
    protected void setUpView() {
        //微信支付
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The app id is registered with the WeChat client before any PayReq is sent through
        // iwxapi.
        iwxapi.registerApp("YOUR_WX_APP_ID");
        // The action must match the one used by the pay-result broadcast, or the receiver below
        // never fires.
        intentFilter = new IntentFilter("com.belredor.deliveryuser.pay");
        // RECEIVER_NOT_EXPORTED exists from API 33. With it, only broadcasts from this app reach
        // the pay-result receiver. Older releases require the app's signature-level permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, "com.belredor.deliveryuser.permission.PAY_RESULT", null);
        }
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvTopMoney = (TextView) findViewById(R.id.tvRechargeMoney);
        tvCoupon = (TextView) findViewById(R.id.tvCoupon);

        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mTagsLayout = (TagsLayout) findViewById(R.id.mTagsLayout);
        btTop = (Button) findViewById(R.id.btTop);
    }

    //监听支付结果广播
    BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            String result = intent.getStringExtra("payResult");
            Log.i("lina","orderNum--->1111111"+orderNum);
            // A broadcast without "payResult" is ignored. Balance payment
            // follows only a success result and only when an order number came with the intent.
            if(result != null && result.contains("支付成功") && !StringUtil.isEmpty(orderNum)){
                //判断账户余额
                balancePay();
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver in setUpView; the receiver would otherwise stay registered
        // after the activity is gone.
        unregisterReceiver(receiver);
    }
/**
     * 收到支付成功事件，没有订单时关闭页面
     */
    @Subscribe
    public void onPaySuccessReturnWallet(EventPaySuccessReturnWallet event){
        //返回钱包
        Log.i("lina","orderNum--->"+orderNum);
        // With an order number the screen stays open, because the broadcast path continues into
        // paying that order.
        if(StringUtil.isEmpty(orderNum)){
            finish();
        }

    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        spHelper = SPHelperUtils.make(this);
        // Without the "checkTopList" extra this is null, nothing is bound and the button gets no
        // listener.
        topListMode = (RechargeListMode) getIntent().getSerializableExtra("checkTopList");
        orderNum = getIntent().getStringExtra("orderNum");
        Log.i("lina","orderNum--->000"+orderNum);
        if (topListMode != null) {
            tvAccount.setText(spHelper.getStringData("account", ""));
            // Html.fromHtml renders markup in the string resource after the amount is formatted
            // into it.
            tvTopMoney.setText(Html.fromHtml(getString(R.string.TopDetailTopMoney, topListMode.getRecharge())));
            //优惠券
            tvCoupon.setText(Html.fromHtml(getString(R.string.TopDetailConpun, topListMode.getTotalCoupon())));
            List<RechargeListMode.CouponPromotionDtosBean> couponPromotionDtosBeen = topListMode.getCouponPromotionDtos();
            setTagsLayoutData(couponPromotionDtosBeen);

            btTop.setOnClickListener(this);
        }
    }


    private void setTagsLayoutData(List<RechargeListMode.CouponPromotionDtosBean> list) {
        if (list != null) {
            // Old tags are removed first, so a repeated call replaces the list rather than adding
            // to it; the one lp object is reused for every child.
            mTagsLayout.removeAllViews();
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(this);
                // An amount of 10 with count 2 gives "10元优惠券x2张".
                textView.setText(list.get(i).getAmount() + "元优惠券x" + list.get(i).getCount() + "张");
                textView.setTextColor(Color.parseColor("#999999"));
                mTagsLayout.addView(textView, lp);
            }
        }
    }


    public static void actionActivity(Context context, RechargeListMode data,String orderNum) {
        Intent intent = new Intent(context, CheckListItemRechargeDetailActivity.class);
        intent.putExtra("checkTopList", data);
        // FLAG_ACTIVITY_NEW_TASK lets a caller holding a non-Activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderNum",orderNum);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        //获取选定的radiobutton的id
        int id = mRadioGroup.getCheckedRadioButtonId();
        // Any checked id other than the WeChat button, including -1 when nothing is checked, takes
        // the bank-card path.
        if(id == R.id.mWeixinCheck){
            getWeiXinRecharge(topListMode.getRecharge());
        }else{
            getBankCardRecharge(topListMode.getRecharge());
        }
    }

    /**
     * 微信支付
     */
    private void getWeiXinRecharge(int recharge) {

        // A server order is requested only once the WeChat client is both installed and new
        // enough.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToastShort(this, "未安装微信，请先安装微信客户端才能支付");
        } else if (!iwxapi.isWXAppSupportAPI()) {
            ToastUtils.showToastShort(this, "当前微信版本过低，请先升级微信客户端");
        } else {
            getIWXPay(recharge);
        }

    }

    /**
     * 银行卡支付
     */
    private void getBankCardRecharge(int recharge) {

        String account = spHelper.getStringData("account", "");
        // The server answers with a payment URL that is opened through ACTION_VIEW by whatever app
        // handles it; the button is re-enabled only in the success callback.
        MineAPISingleton.getInstance().getTransNo(recharge, account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtil.d("suye", "jsonResponse: " + jsonResponse.toString());
                IDCardPay idCardPay = jsonResponse.getData(IDCardPay.class);
                if (jsonResponse.code.equals(Code.DYCG) && null != idCardPay) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(idCardPay.getUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, jsonResponse.msg + "");
                }
                btTop.setEnabled(true);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, errorMsg);
            }
        });

    }

    /**
     * 微信支付
     */
    private void getIWXPay(int amount) {

        String account = spHelper.getStringData("account", "");
        MineAPISingleton.getInstance().getWeiXinPay(amount, account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                IWXPayMode iwxPayMode = jsonResponse.getData(IWXPayMode.class);
                if (jsonResponse.code.equals(Code.DYCG) && null != iwxPayMode) {
                    IWXPay(iwxPayMode);
                } else {
                    ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, jsonResponse.msg);
                }
                btTop.setEnabled(true);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, errorMsg);
            }
        });
    }

    private void IWXPay(IWXPayMode iwxPayMode) {

        PayReq request = new PayReq();

        // Every field but packageValue comes from the server's prepay response, including the
        // sign, and the WeChat SDK app-pay request expects packageValue to be "Sign=WXPay".
        request.appId = iwxPayMode.getAppid();
        request.partnerId = iwxPayMode.getPartnerid();
        request.prepayId = iwxPayMode.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = iwxPayMode.getNoncestr();
        request.timeStamp = iwxPayMode.getTimestamp();
        request.sign = iwxPayMode.getSign();

        // The prepay id is stored through spHelper before the request goes out, so it can be read
        // back once the payment result arrives.
        spHelper.setStringData("prepayid", iwxPayMode.getPrepayid());
        // sendReq returns false when the request could not be handed to the WeChat client, and the
        // user is then shown a toast.
        boolean status = iwxapi.sendReq(request);
        if (!status) {
            ToastUtils.showToastShort(this, "该订单已经支付成功，请联系客服:400-000-0000");
        }
    }

    private void balancePay(){
        HomeAPISingleton.getInstance().getWalletInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // When the wallet data cannot be parsed, the server message is shown and payment
                // stops.
                WalletPassworld wallet = jsonResponse.getData(WalletPassworld.class);
                if (wallet == null) {
                    ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, jsonResponse.msg + "");
                    return;
                }
                if (wallet.isHasWalletPassword()) {
                    // 如果设置了密码,是否设置免密，如果免密，访问订单支付接口
                    if (wallet.getIsHdPayNeedPwd() == 1) {
                        // 如果不免密，弹钱包密码框，访问订单支付接口
                        showWalletPassword();
                    } else {
                        // 如果免密，直接访问订单支付接口
                        onBalancePay("");
                    }

                } else {
                    // 没有设置密码，跳转设置钱包密码页面
                    String url =  "https://h5.example/h5/shipper_merge/class/banche/myinfo/psw/setPassWord.html?origin=hd&authorization=" + Preference.getInstance().getString("authorization");
                    // The password-setup page gets the stored authorization value as a query
                    // parameter; the order is not paid on this path.
                    BaseWebViewActivity.actionActivity(CheckListItemRechargeDetailActivity.this, "设置钱包密码", url, true);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, errorMsg);
            }
        });
    }

    /**
     * Shared by both result dialogs; the failure dialog's listeners dismiss through this field, so
     * it must hold the dialog last shown.
     */
    Dialog dialog;
    private void balancePaySuccessDialog(double payAmount, double balanceAmount) {
        // payAmount and balanceAmount fill the resource's format placeholders in that order.
        String accountBalance = getResources().getString(R.string.BALANCE_PAY_SECCESS_HINT, payAmount, balanceAmount);
        dialog = LabelDialog.makeDialog(CheckListItemRechargeDetailActivity.this, "支付成功", accountBalance, "确认", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                // Confirming opens the detail screen for orderNum and closes this one.
                OrderDetailActivity.actionActivity(CheckListItemRechargeDetailActivity.this, orderNum, 1, "待收货");
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    private void balancePayDefeatedDialog() {
        String defeatedMessage = getResources().getString(R.string.BALANCE_PAY_DEFEARED_HINT);

        dialog = LabelDialog.makeDialog(CheckListItemRechargeDetailActivity.this, "支付失败", defeatedMessage, "立即充值", "稍后充值", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                // Recharge-now passes orderNum on to RechargeListActivity, then closes this screen
                // and the dialog.
                Intent intent = new Intent(CheckListItemRechargeDetailActivity.this ,RechargeListActivity.class);
                intent.putExtra("orderNum",orderNum);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void showWalletPassword() {
        // On completion the entered password is used for order payment and the dialog is
        // dismissed.
        DialogWalletPassword dialogWalletPassword = new DialogWalletPassword(this, 1);
        dialogWalletPassword.setmWalletPasswordListener(new DialogWalletPassword.WalletPasswordListener() {
            @Override
            public void onComplete(String password) {
                onBalancePay(password);
                dialogWalletPassword.dismiss();
            }
        });
        dialogWalletPassword.show();
    }

    private void onBalancePay(String password) {
        OrderAPISingleton.getInstance().getDoBalancePay(orderNum, password, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                BalancePayModel model = jsonResponse.getData(BalancePayModel.class);
                // Success needs the literal code "2000000" and a parsed model; isBalancePlenty
                // then picks the success dialog, which shows the paid amount and the remaining
                // balance, or the failure dialog, which offers another recharge.
                if (jsonResponse != null && jsonResponse.code.equals("2000000") && model != null) {
                   if (model.getIsBalancePlenty()) {
                       //支付成功，用户余额充足
                       Log.i("lina","orderNum--->222222"+orderNum);
                       balancePaySuccessDialog(model.getPayAmount(), model.getBalanceAmount());
                   } else {
                       //支付失败，用户余额不足,跳转充值
                       Log.i("lina","orderNum--->333333"+orderNum);
                    balancePayDefeatedDialog();
                   }

                } else {
                    ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, jsonResponse.msg + "");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(CheckListItemRechargeDetailActivity.this, errorMsg);
            }
        });

    }


}
