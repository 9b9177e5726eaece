/*
 * Shows the cost breakdown for one order and lets the user pay it either through WeChat or from
 * the wallet balance. setUpData reads the order number and getCostDetail fetches a
 * WeiXinPayAmountModel, which costDetalShowEvaluation renders and keeps in detail and amount. The
 * pay button and the EventPushFinish handler both branch on detail's pay type: 6 runs the WeChat
 * install check and prepay request, and 3 runs the wallet lookup, the optional password dialog and
 * the balance payment. EventBus subscriptions are active from setUpContentView until onDestroy,
 * and leaving the page posts EventOrderDetail with the current order number.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.BalancePayModel;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPushFinish;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventWeiXinPayChangeData;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IWXPayMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.WalletPassworld;
import com.belredor.deliveryuser.function.bellatroGoods.entities.WeiXinPayAmountModel;
import com.belredor.deliveryuser.function.bellatroGoods.mine.RechargeListActivity;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.DialogWalletPassword;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 微信支付费用详情
 */

public class WeiXinPayDetailsActivity extends BaseUserActivity implements View.OnClickListener {
    private static final String TAG = "WeiXinPayDetailsActivity";

    /**
     * Bound once in setUpView and rewritten by costDetalShowEvaluation on each successful load.
     */
    private TextView mAllPrice, mCarType, mStartPriceValue, mStartPrice, mExceedPriceValue, mExceedPrice;
    private TextView mAwait, mAwaitKey, mTip, mReduce, mCouponPrice, mBaseAmount, mSpeedKey, mParkKey, mCarryKey, mNightAmount;
    private TextView mDiscountsAmount, mSafe;
    private Button mGoPayment;
    private RelativeLayout rlSafe;

    /**
     * Set from the intent extra, and replaced by EventWeiXinPayChangeData; every request on this
     * page sends the current value.
     */
    private String orderNum;//订单号
    /**
     * Stays 0 until the first successful load, so until then the pay button only shows the
     * "nothing to pay" toast.
     */
    private double amount;  //费用
    /**
     * Null until getCostDetail succeeds; the pay-type branches read it, and onEventfinishActivity
     * returns early while it is null.
     */
    private WeiXinPayAmountModel detail;
    /**
     * Created and registered in setUpData; used for the install and API checks and to send the pay
     * request.
     */
    private IWXAPI iwxapi;
    /**
     * Holds the most recent LabelDialog so its own listener callbacks can dismiss it; each new
     * dialog overwrites the previous reference.
     */
    Dialog dialog;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_weixinpay, R.string.PayFreightTitle);
        // Registering here and unregistering in onDestroy keeps the bus from holding, and
        // delivering events to, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        mAllPrice = (TextView) findViewById(R.id.mAllPrice);
        mCarType = (TextView) findViewById(R.id.mCarType);
        mStartPriceValue = (TextView) findViewById(R.id.mStartPriceValue);
        mStartPrice = (TextView) findViewById(R.id.mStartPrice);
        mExceedPriceValue = (TextView) findViewById(R.id.mExceedPriceValue);
        mExceedPrice = (TextView) findViewById(R.id.mExceedPrice);
        mAwait = (TextView) findViewById(R.id.mAwait);
        mAwaitKey = (TextView) findViewById(R.id.mAwaitKey);
        mNightAmount = (TextView) findViewById(R.id.mNightAmount);
        mTip = (TextView) findViewById(R.id.mTip);
        mReduce = (TextView) findViewById(R.id.mReduce);
        mCouponPrice = (TextView) findViewById(R.id.mCouponPrice);
        mBaseAmount = (TextView) findViewById(R.id.mBaseAmount);
        mGoPayment = (Button) findViewById(R.id.mGoPayment);
        mSpeedKey = (TextView) findViewById(R.id.mSpeed);
        mParkKey = (TextView) findViewById(R.id.mPark);
        mCarryKey = (TextView) findViewById(R.id.mCarry);
        mDiscountsAmount = (TextView) findViewById(R.id.mDiscountsAmount);//折扣
        rlSafe = (RelativeLayout) findViewById(R.id.rlSafe);//保险
        mSafe = (TextView) findViewById(R.id.mSafe);//保险

        mGoPayment.setOnClickListener(this);
        mAwaitKey.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // The app id is registered with the WeChat SDK before any sendReq, which the SDK needs in
        // order to hand requests to the WeChat client.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        // The key "orderNum" matches the one written by actionActivity; the cost request runs only
        // after this field is set.
        orderNum = getIntent().getStringExtra("orderNum");
        LogUtil.i(TAG, "orderNum: " + orderNum);
        getCostDetail();
    }

    /**
     * 接收更新事件，重新加载费用详情
     */
    @Subscribe
    public void onEventUpdataData(EventWeiXinPayChangeData even) {
        LogUtil.i(TAG, "接收更新推送updataData");
        // The order number is replaced before reloading, so later payments and the back-navigation
        // event use the new order.
        orderNum = even.getOrderNum();
        getCostDetail();
    }

    @Override
    protected void onNavigationBtnClicked() {
        super.onNavigationBtnClicked();
        // Posted before finish so the event carries the order number this page last used.
        EventBus.getDefault().post(new EventOrderDetail(orderNum));
        finish();
    }

    public static void actionActivity(Context context, String orderNum) {
        Intent intent = new Intent(context, WeiXinPayDetailsActivity.class);
        intent.putExtra("orderNum", orderNum);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application or service
        // context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void getCostDetail() {
        // Paired with dismissLoading in both callbacks, so the indicator closes on success, on a
        // non-success code and on failure.
        showLoading();
        OrderAPISingleton.getInstance().getWXPayAmount(orderNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                // The null check comes before reading code; a null response falls into the toast
                // branch with an empty message.
                if (null != jsonResponse && jsonResponse.code.equals(Code.DYCG)) {
                    WeiXinPayAmountModel model = jsonResponse.getData(WeiXinPayAmountModel.class);
                    detail = model;
                    costDetalShowEvaluation(detail);
                } else {
                    ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, (null != jsonResponse ? jsonResponse.msg : "") + "");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, errorMsg);
            }
        });
    }

    /**
     * 填充费用详情数据
     */
    private void costDetalShowEvaluation(WeiXinPayAmountModel detail) {
        if (null != detail) {
            amount = detail.getAmount();
            // "0.00" always gives two decimals and drops further ones, e.g. 12.5 becomes "12.50"
            // and 3 becomes "3.00".
            DecimalFormat df = new DecimalFormat("0.00");
            mAllPrice.setText("￥" + df.format(detail.getAmount()));
            mCarType.setText("(" + detail.getCarType() + ")");
            mStartPriceValue.setText("(含" + df.format(detail.getStartKilos()) + "公里）");
            mStartPrice.setText(df.format(detail.getStartPrice()) + "元" + "");
            mExceedPrice.setText(df.format(detail.getOverDistanceAmount()) + "元");
            mAwait.setText(df.format(detail.getWaitFee()) + "元");
            mNightAmount.setText(df.format(detail.getNightAmount()) + "元");
            mTip.setText(df.format(detail.getTip()) + "元");
            // mBaseAmount shows the same total as mAllPrice.
            mBaseAmount.setText(df.format(detail.getAmount()) + "元");
            mSpeedKey.setText(df.format(detail.getTollAmount()) + "元");
            mParkKey.setText(df.format(detail.getParkAmount()) + "元");
            mCarryKey.setText(df.format(detail.getTruckageAmount()) + "元");
            // Only distance beyond the included kilometres is shown, e.g. kilos 12 and startKilos
            // 5 give "(超7.00公里)"; when the difference is 0 or less, this label keeps whatever text
            // it already had.
            if ((detail.getKilos() - detail.getStartKilos()) > 0) {
                mExceedPriceValue.setText("(超" + df.format(new BigDecimal(detail.getKilos() - detail.getStartKilos())) + "公里)");
            }
            // Positive deductions get a leading minus, e.g. 3 becomes "-3.00元", while 0 stays
            // "0.00元"; the coupon and discount rows below follow the same rule.
            if (detail.getReliefAmount() > 0) {
                mReduce.setText("-" + df.format(detail.getReliefAmount()) + "元");
            } else {
                mReduce.setText(df.format(detail.getReliefAmount()) + "元");
            }
            if (detail.getCouponAmount() > 0) {
                mCouponPrice.setText("-" + df.format(detail.getCouponAmount()) + "元");
            } else {
                mCouponPrice.setText(df.format(detail.getCouponAmount()) + "元");
            }
            if (detail.getDiscountsAmount() > 0) {
                mDiscountsAmount.setText("-" + df.format(detail.getDiscountsAmount()) + "元");
            } else {
                mDiscountsAmount.setText(df.format(detail.getDiscountsAmount()) + "元");
            }

            // The insurance row is hidden when insurance is 0 or less, but its text is still
            // updated.
            rlSafe.setVisibility(detail.getInsurance() > 0 ? View.VISIBLE : View.GONE);
            mSafe.setText(df.format(detail.getInsurance()) + "元");

        }
    }

    /**
     * 收到结束推送：微信支付时关闭页面，余额支付时重新发起余额支付
     */
    @Subscribe
    public void onEventfinishActivity(EventPushFinish even) {
        LogUtil.i(TAG, "接收推送finishActivity");
        if (null == detail) return;
        // Pay type 6 closes the page after posting the order event, pay type 3 retries the balance
        // payment, and any other type does nothing.
        if (detail.getPayType() == 6) {
            LogUtil.i(TAG, "PAY_WEIXIN");
            EventBus.getDefault().post(new EventOrderDetail(orderNum));
            finish();
        } else if (detail.getPayType() == 3) {
            LogUtil.i(TAG, "PAY_BALANCE");
            balancePay();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mAwaitKey:
                Intent intent = new Intent(this, AwaitHtmlActivity.class);
                intent.putExtra("orderNum", orderNum);
                startActivity(intent);
                break;
            case R.id.mGoPayment:
                // Payment starts only when the loaded amount is above zero; pay types other than 6
                // and 3 make the button do nothing.
                if (amount > 0) {
                    if (detail.getPayType() == 6) {
                        getWeixinValidationPay();
                    } else if (detail.getPayType() == 3) {
                        balancePay();
                    }
                } else {
                    ToastUtils.showToastShort(this, "没有需要支付的金额");
                }
                break;
        }

    }

    /**
     * 校验微信是否安装及版本是否支持支付
     */
    public void getWeixinValidationPay() {
        // The checks run in order, install first and then API support; the prepay request is made
        // only if both pass.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, "未安装微信，请先安装微信客户端才能支付");
        } else if (!iwxapi.isWXAppSupportAPI()) {
            ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, "当前微信版本过低，请先升级微信客户端");
        } else {
            getIWXPay();
        }
    }

    /**
     * 微信支付接口
     */
    private void getIWXPay() {
        OrderAPISingleton.getInstance().getWXPayUrl(orderNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The payload is parsed before the code is checked; the WeChat request is built
                // only when the code is Code.DYCG and parsing gave a non-null model.
                IWXPayMode iwxPayMode = jsonResponse.getData(IWXPayMode.class);
                if (jsonResponse.code.equals(Code.DYCG) && null != iwxPayMode) {
                    IWXPay(iwxPayMode);
                } else {
                    ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, errorMsg);
                // For the exact status "4030000" the page closes after the error toast; other
                // failures leave it open.
                if (status.equals("4030000")) {
                    finish();
                }
            }
        });

    }

    /**
     * 微信支付跳转
     */
    private void IWXPay(IWXPayMode iwxPayMode) {
        PayReq request = new PayReq();
        request.appId = iwxPayMode.getAppid();
        request.partnerId = iwxPayMode.getPartnerid();
        request.prepayId = iwxPayMode.getPrepayid();
        // "Sign=WXPay" is the fixed package value that WeChat app payment expects; every other
        // field comes from the server's prepay response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = iwxPayMode.getNoncestr();
        request.timeStamp = iwxPayMode.getTimestamp();
        request.sign = iwxPayMode.getSign();

        // The prepay id is saved under the key "prepayid" before the request is sent.
        spHelper.setStringData("prepayid", iwxPayMode.getPrepayid());
        LogUtil.d(TAG, "getPrepayid: " + iwxPayMode.getPrepayid());

        // sendReq returns false when the request could not be handed to WeChat, and only that case
        // shows the toast.
        boolean status = iwxapi.sendReq(request);
        if (!status) {
            ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, "该订单已经支付成功，请联系客服:400-000-0000");
        }
    }

    /**
     * 余额支付：校验钱包密码
     */
    private void balancePay() {
        HomeAPISingleton.getInstance().getWalletInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                WalletPassworld wallet = jsonResponse.getData(WalletPassworld.class);
                // There are three outcomes: a password is set and required, which opens the
                // password dialog; a password is set but not required, which pays with an empty
                // password; or no password is set, which opens the set-password web page.
                if (wallet.isHasWalletPassword()) {
                    //是否需要输入密码：0=> 否，1=> 是
                    if (wallet.getIsHdPayNeedPwd() == 1) {
                        showWalletPassword();
                    } else {
                        onBalancePay("");
                    }
                } else {
                    // The stored "authorization" preference is appended to the page address, and
                    // no payment is retried from this branch.
                    String url = "https://h5.example/h5/shipper_merge/class/banche/myinfo/psw/setPassWord.html?origin=hd&authorization=" + Preference.getInstance().getString("authorization");
                    BaseWebViewActivity.actionActivity(WeiXinPayDetailsActivity.this, "设置钱包密码", url, true);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, errorMsg);
            }
        });
    }

    /**
     * 余额支付接口
     */
    private void onBalancePay(String password) {
        OrderAPISingleton.getInstance().getDoBalancePay(orderNum, password, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtil.d(TAG, "余额支付接口: " + jsonResponse.toString());
                BalancePayModel model = jsonResponse.getData(BalancePayModel.class);
                // Success here is the literal code "2000000" rather than Code.DYCG.
                if (null != jsonResponse && jsonResponse.code.equals("2000000")) {
                    // When the balance is enough, the success dialog shows the paid and remaining
                    // amounts from the response. Otherwise the failure dialog offers a recharge
                    // for the full order amount from detail.
                    if (model.getIsBalancePlenty()) {
                        balancePaySuccessDialog(model.getPayAmount(), model.getBalanceAmount());
                    } else {
                        balancePayDefeatedDialog(detail.getAmount());
                    }
                } else {
                    ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, jsonResponse.msg + "");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(WeiXinPayDetailsActivity.this, errorMsg);
            }
        });
    }

    /**
     * 弹出钱包密码输入框
     */
    private void showWalletPassword() {
        DialogWalletPassword dialogWalletPassword = new DialogWalletPassword(this, 1);
        dialogWalletPassword.setmWalletPasswordListener(new DialogWalletPassword.WalletPasswordListener() {
            @Override
            public void onComplete(String password) {
                // The payment request is sent first and then the dialog is closed; the result
                // arrives later in onBalancePay's callback.
                onBalancePay(password);
                dialogWalletPassword.dismiss();
            }
        });
        dialogWalletPassword.show();
    }

    /**
     * 余额支付成功对话弹出
     */
    private void balancePaySuccessDialog(double payAmount, double balanceAmount) {
        // payAmount and balanceAmount fill the resource's two format arguments in that order.
        String  accountBalance=   getResources().getString(R.string.BALANCE_PAY_SECCESS_HINT,payAmount,balanceAmount);
        dialog = LabelDialog.makeDialog(this, "支付成功", accountBalance, "确认", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                // Confirming opens the order detail for this order with 1 and "待收货"; cancelling
                // does nothing.
                OrderDetailActivity.actionActivity(WeiXinPayDetailsActivity.this, orderNum, 1, "待收货");
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();


    }

    /**
     * 余额支付失败跳转充值页面
     */
    private void balancePayDefeatedDialog(final double value) {
        String Defeated =   getResources().getString(R.string.BALANCE_PAY_DEFEARED_HINT);


        dialog = LabelDialog.makeDialog(this, "支付失败", Defeated, "立即充值", "稍后充值",
                new LabelDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        Intent intent = new Intent(WeiXinPayDetailsActivity.this, RechargeListActivity.class);
                        // The order amount is passed to the recharge list under
                        // "intent_pay_value".
                        intent.putExtra("intent_pay_value", value);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
