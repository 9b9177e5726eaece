/*
 * Drives the order-confirmation screen: it shows the draft order passed in the "SaveOrder" extra
 * and lets the user choose who pays, how they pay (cash, wallet balance or WeChat), an insurance
 * type and amount, a tip and a coupon. Every change to those choices sends a price request, and
 * the response is stored in priceDataMode and drives the price labels and the coupon row. Saving
 * runs an asynchronous chain of callbacks: balance payment first checks the wallet amount and the
 * wallet password, then every method runs a duplicate-order check, an optional insurance
 * confirmation and finally the create-order request. On success the screen posts EventBus notices
 * and opens AssignedOrderActivity, or first shows a success dialog for balance orders paid by the
 * shipper. The isRequest flag and the payWay, payer and insurance fields are shared across these
 * callbacks, so their values at each step decide what is sent.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.ContantTime;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CheckRepeatMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.Coupon;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CreateOrderMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderChangeStatus;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderSuccess;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventWeiXinPaySuccessOrders;
import com.belredor.deliveryuser.function.bellatroGoods.entities.InsuranceCofig;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NewestOrderAddressMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PriceDataMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SaveOrderMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.function.bellatroGoods.entities.UserInfoWalletResult;
import com.belredor.deliveryuser.function.bellatroGoods.entities.WalletPassworld;
import com.belredor.deliveryuser.function.bellatroGoods.mine.RechargeListActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.AssignedOrderActivity;
import com.belredor.deliveryuser.utils.CountDownTimerUtil;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.MD5Utils;
import com.belredor.deliveryuser.utils.TimeUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.AwaitHtmlDialog;
import com.belredor.deliveryuser.widgets.view.DialogWalletPassword;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.belredor.deliveryuser.widgets.view.TipDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

/**
 * 提交订单界面
 */
public class SubmitOrderActivity extends BaseUserActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SubmitOrderActivity";
    /**
     * Request code for the coupon picker; onActivityResult only reacts to results that carry this
     * code.
     */
    private static final int REQUEST_CODE_YHJ = 9;
    private TextView mTime;
    private TextView mStartAddress;
    private TextView mEndAddress;
    private TextView mMoreEndAddress;
    private TextView mTip;
    private TextView mCoupon;
    private Button mSave;
    private TextView mTitleHint;
    private IWXAPI iwxapi;
    private AwaitHtmlDialog awaitHtmlDialog;

    private Dialog dialog = null;
    /**
     * Tip amount from TipDialog, sent as "tip" with both the price and the create-order requests;
     * 0 means no tip.
     */
    private int mAddTip = 0;
    /**
     * Coupon id sent to the server. -1 means no couponId is put in the price request; 0 is set
     * when the picker returns no coupon; other values come from the picker or from the latest
     * price response.
     */
    private int couponsID = -1;
    private int payType = 0;
    /**
     * -1 means no payment method is checked; getUpdataShowPriceData sets it, and the price and
     * create-order requests both send it as payType.
     */
    private int payWay = -1;//1.现金，3.余额，6.微信
    /**
     * Set by the payer radio group or by the "payer" intent extra; while it is still -1, the tip
     * and coupon rows refuse to open.
     */
    private int payer = -1;//payer 支付人 1:货主 2:收货人
    /**
     * Two-decimal pattern used only for the coupon amount label.
     */
    private DecimalFormat df = null;
    private DecimalFormat format = null;
    private Intent intent;
    /**
     * Amount the wallet is short by, rounded up in getWalletResidualPayment; a value above 0 leads
     * to the recharge prompt.
     */
    private double value = 0;
    /**
     * Guard for the create-order submission: it is cleared just before submitting and set back on
     * failure or when the insurance confirmation is cancelled, so a second repeat-check callback
     * cannot submit a second order.
     */
    private boolean isRequest = true;

    private LinearLayout mPayLayout;
    private CheckBox mBalanceCheck;
    private CheckBox mWEIXINCheck;
    private CheckBox mMoneyCheck;
    private TextView mBalanceValue;
    private TextView mWEIXINValue;
    private TextView mMoneyValue;
    private TextView mDeliverWaitHint;
    private RadioGroup mDeliverRadioGroup;
    private RadioButton mDeliverGoodsIconCheck;
    private RadioButton mReceivingGoodsIconCheck;
    private RelativeLayout mRlayout_Balance;
    private RelativeLayout mRlayout_WEIXIN;
    private RelativeLayout mRlayout_Money;
    private LinearLayout mLlayout_Balance;
    private LinearLayout mLlayout_WEIXIN;
    private LinearLayout mLlayout_Money;

    /**
     * Draft order from the "SaveOrder" extra; setUpData dereferences it at once, so the extra must
     * be present.
     */
    private SaveOrderMode event;
    /**
     * Latest successful price response; it stays null until the first response, and upDataOrder
     * reads kilos from it, so a price must have arrived before an order is submitted.
     */
    private PriceDataMode priceDataMode;
    /**
     * Order number from the create-order response, passed on to AssignedOrderActivity.
     */
    private String orderNum;

    private TextView tvInsuranceHint;
    // 货物保险类型 insuranceType
    private int insuranceType = 0;
    // 货物保险类型的保额 insurance
    private double insurance = 0;
    //保险选择标志
    private int typeFlag = -1;
    /**
     * Position of the selected amount in freeGridView, -1 when none; it is reset whenever a
     * different insurance type is clicked.
     */
    private int freeFlag = -1;
    /**
     * The plain adapters back the clickable grids used for balance and WeChat; the "1" adapters
     * back the grids shown for cash, which are always drawn gray and get no click listener.
     */
    private QuickAdapter<InsuranceCofig.insuranceTypes> typeAdapter;
    private QuickAdapter<InsuranceCofig.insuranceTypes> typeAdapter1;
    private QuickAdapter<InsuranceCofig.insuranceConfigs> freeAdapter;
    private QuickAdapter<InsuranceCofig.insuranceConfigs> freeAdapter1;

    private MyGridView typeGridView;
    private MyGridView freeGridView;
    private MyGridView typeGridView1;
    private MyGridView freeGridView1;
    /**
     * Agreement box that must be ticked before the save button does anything.
     */
    private CheckBox cb_agreement;
    private TextView tv_xy;
    private LinearLayout ll_safe;
    /**
     * Insurance types come from "insuranceTypeList", insuranceList from "insuranceListUpdateData"
     * and insuranceListData from "insuranceList"; setUpData trims insuranceListData down to the
     * rows of the first type.
     */
    private ArrayList<InsuranceCofig.insuranceTypes> insuranceTypeList;
    private ArrayList<InsuranceCofig.insuranceConfigs> insuranceList;
    private ArrayList<InsuranceCofig.insuranceConfigs> insuranceListData;
    /**
     * 0 makes the type adapter treat the code-1 row as selected; a click sets it to the clicked
     * position and choosing cash sets it to -1.
     */
    private int defItem = 0;
    /**
     * First amount of insuranceList, kept so the amount adapters can drop the matching default row
     * of type 1.
     */
    private double amountDef = 0;
    /**
     * Last hint passed to setmDriverDistanceContent, even an empty one; switching back from cash
     * to balance or WeChat shows it again.
     */
    private String safeHint = "";
    private String mPassword = "";//输入的密码
    /**
     * Set by getWalletPassword; only when it is true and balance is checked does upDataOrder send
     * walletPassword.
     */
    private boolean isNeedPay = false;//是否需要密码支付

    /**
     * 设置布局文件和标题
     */
    @Override
    protected void setUpContentView() {
        // Registered here and unregistered in onDestroy; rechargeStatusCallBack needs the
        // registration to receive recharge events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_submit_order, R.string.SubmitOrderTitle, 0);
        // Start empty so the lists exist before setUpData replaces them with the intent extras.
        insuranceTypeList = new ArrayList<>();
        insuranceList = new ArrayList<>();
    }

    /**
     * CheckBox 的监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three checkboxes behave as a one-of-three choice: checking one unchecks the other
        // two, and each uncheck runs this method again with isChecked false.
        switch (buttonView.getId()) {
            case R.id.mWEIXINCheck:
                if (isChecked) {
                    typeGridView.setVisibility(View.VISIBLE);
                    typeGridView1.setVisibility(View.GONE);
                    freeGridView.setVisibility(View.VISIBLE);
                    freeGridView1.setVisibility(View.GONE);
                    if (StringUtil.isEmpty(safeHint)) {
                        tvInsuranceHint.setText("");
                    } else {
                        setmDriverDistanceContent(safeHint);
                    }
                    // The other boxes are unchecked before getUpdataShowPriceData runs, so the
                    // payWay = -1 written by their callbacks is overwritten by the new method
                    // afterwards.
                    mBalanceCheck.setChecked(false);
                    mMoneyCheck.setChecked(false);
                    // Stores payWay 6 and requests prices with it.
                    getUpdataShowPriceData(6);
                } else {
                    // Unchecking leaves no method selected; if nothing else gets checked,
                    // validationData refuses to save.
                    payWay = -1;
                }
                // A price request is sent on both check and uncheck, so one selection sends
                // several requests, some carrying payType -1.
                getPriceData();
                setTextStyle(isChecked, mLlayout_WEIXIN, mWEIXINValue);
                break;
            case R.id.mBalanceCheck:
                if (isChecked) {
                    typeGridView.setVisibility(View.VISIBLE);
                    typeGridView1.setVisibility(View.GONE);
                    freeGridView.setVisibility(View.VISIBLE);
                    freeGridView1.setVisibility(View.GONE);
                    if (StringUtil.isEmpty(safeHint)) {
                        tvInsuranceHint.setText("");
                    } else {
                        setmDriverDistanceContent(safeHint);
                    }
                    mWEIXINCheck.setChecked(false);
                    mMoneyCheck.setChecked(false);
                    getUpdataShowPriceData(3);
                } else {
                    payWay = -1;
                }
                getPriceData();
                setTextStyle(isChecked, mLlayout_Balance, mBalanceValue);
                break;
            case R.id.mMoneyCheck:
                if (isChecked) {
                    // Cash swaps in the read-only grids, so the insurance choice cannot be changed
                    // while paying cash.
                    typeGridView.setVisibility(View.GONE);
                    typeGridView1.setVisibility(View.VISIBLE);
                    freeGridView.setVisibility(View.GONE);
                    freeGridView1.setVisibility(View.VISIBLE);
                    // Stops the type adapter from forcing the code-1 row as selected, then
                    // getPaySafe refills the read-only adapters.
                    defItem = -1;
                    getPaySafe();
                    mWEIXINCheck.setChecked(false);
                    mBalanceCheck.setChecked(false);
                    // For cash the hint is fixed text and safeHint is kept unchanged, so it can be
                    // shown again later.
                    tvInsuranceHint.setText("如选择现金支付，不能享受平台的安全管理服务。");
                    getUpdataShowPriceData(1);
                } else {
                    payWay = -1;
                }
                getPriceData();
                setTextStyle(isChecked, mLlayout_Money, mMoneyValue);
                break;
        }
    }

    /**
     * A checked method shows its detail row and white amount text; an unchecked one hides the row
     * and shows black text.
     */
    private void setTextStyle(boolean isChecked, LinearLayout iconResId, TextView infoResId) {
        if (isChecked) {
            iconResId.setVisibility(View.VISIBLE);
            infoResId.setTextColor(Color.WHITE);
        } else {
            iconResId.setVisibility(View.GONE);
            infoResId.setTextColor(Color.BLACK);
        }
    }

    /**
     * Opens the cost breakdown with the current price response, payWay, car type and the hint text
     * as currently shown.
     */
    private void actionIntentActivity() {
        Intent costIntent = new Intent(SubmitOrderActivity.this, CostDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CostDetail", priceDataMode);
        bundle.putInt("IntentPay", payWay);
        bundle.putString("categories", event.getCarType());
        bundle.putString("safeHint", tvInsuranceHint.getText().toString());
        costIntent.putExtras(bundle);
        startActivity(costIntent);
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSave://保存
                // Nothing is validated or sent until the agreement box is ticked.
                if (!cb_agreement.isChecked()) {
                    ToastUtils.showToastShort(SubmitOrderActivity.this, "请先勾选安全管理服务协议");
                    return;
                }
                // Starts the asynchronous save chain; the order is created later, inside
                // callbacks.
                validationData();
                break;
            case R.id.tv_xy://安全协议
                // Shows the insurance agreement page inside an AwaitHtmlDialog rather than a new
                // screen.
                String url = "http://www.company.example/agreement/huodi/insuranceXY/index.html";
                awaitHtmlDialog = AwaitHtmlDialog.makeDialog(SubmitOrderActivity.this, url);
                awaitHtmlDialog.show();
                break;
            case R.id.mCoupon://优惠券
                // Tip and coupon need a payer first; choosing a payer also checks WeChat, which
                // gives the coupon list a payment method to draw from.
                if (payer == -1) {
                    ToastUtils.showToastShort(this, "请先选择付款时间");
                    return;
                }
                ArrayList<Coupon> coupons = new ArrayList<>();
                // Coupons come from the price response for the checked method; with cash, or
                // before any price has arrived, the list stays empty and the toast below is shown.
                if (priceDataMode != null && mBalanceCheck.isChecked()) {
                    coupons = (ArrayList<Coupon>) priceDataMode.getBalancePayCoupons();
                } else if (priceDataMode != null && mWEIXINCheck.isChecked()) {
                    coupons = (ArrayList<Coupon>) priceDataMode.getWxPayCoupons();
                }
                if (coupons == null || coupons.size() == 0) {
                    ToastUtils.showToastShort(this, "暂无可用优惠券");
                    return;
                }
                Intent intentYHJ = new Intent(this, UsableCouponListActivity.class);
                Bundle couponBundle = new Bundle();
                couponBundle.putSerializable("coupons", coupons);
                intentYHJ.putExtras(couponBundle);
                // The chosen coupon comes back through onActivityResult with REQUEST_CODE_YHJ.
                startActivityForResult(intentYHJ, REQUEST_CODE_YHJ);
                break;
            case R.id.mTip://小费
                if (payer == -1) {
                    ToastUtils.showToastShort(this, "请先选择付款时间");
                    return;
                }
                TipDialog.makeDialog(this, new TipDialog.onDialogListener() {
                    @Override
                    public void onOkClick(TipDialog.Builder build) {
                        // Reads the dialog content as a whole number; for example "5" gives
                        // mAddTip 5 and the label 已加5元小费, while "0" restores 我要加小费.
                        mAddTip = Integer.parseInt(build.getContent());
                        mTip.setText(mAddTip == 0 ? "我要加小费" : "已加" + mAddTip + "元小费");
                        setTipViewStyle();
                        // The tip changes the price, so prices are requested again with the new
                        // tip.
                        getPriceData();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            // Each of the three method detail rows opens the same cost breakdown screen.
            case R.id.mLlayout_WEIXIN:
                actionIntentActivity();
                break;
            case R.id.mLlayout_Balance:
                actionIntentActivity();
                break;
            case R.id.mLlayout_Money:
                actionIntentActivity();
                break;
        }
    }

    /**
     * 优惠规则
     */
    @Override
    protected void setUpMenu(int menuId) {
        // Ignores menuId and always inflates the coupon menu.
        super.setUpMenu(R.menu.menu_coupon);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The coupon menu item opens the coupon rules page in a web view.
        if (item.getItemId() == R.id.menu_coupon) {
            MineAPISingleton.getInstance();
            BaseWebViewActivity.actionActivity(SubmitOrderActivity.this, "优惠规则", MineAPISingleton.URL_COUPON);
        }
        return true;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void setUpView() {
        //将该 app 注册到微信
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        //配送时间
        mTime = (TextView) findViewById(R.id.mTime);
        //配送地址
        mStartAddress = (TextView) findViewById(R.id.mStartAddress);
        mEndAddress = (TextView) findViewById(R.id.mEndAddress);
        mMoreEndAddress = (TextView) findViewById(R.id.mMoreEndAddress);
        mTip = (TextView) findViewById(R.id.mTip);
        mCoupon = (TextView) findViewById(R.id.mCoupon);
        mSave = (Button) findViewById(R.id.mSave);
        mTitleHint = (TextView) findViewById(R.id.mTitleHint);
        // fromHtml lets the title hint resource carry markup.
        mTitleHint.setText(Html.fromHtml(getResources().getString(R.string.SubmintTitleHint)));

        mTip.setOnClickListener(this);
        mCoupon.setOnClickListener(this);
        mSave.setOnClickListener(this);

        mPayLayout = (LinearLayout) findViewById(R.id.mPayLayout);
        mRlayout_Balance = (RelativeLayout) findViewById(R.id.mRlayout_Balance);
        mRlayout_WEIXIN = (RelativeLayout) findViewById(R.id.mRlayout_WEIXIN);
        mRlayout_Money = (RelativeLayout) findViewById(R.id.mRlayout_Money);
        mLlayout_Balance = (LinearLayout) findViewById(R.id.mLlayout_Balance);
        mLlayout_WEIXIN = (LinearLayout) findViewById(R.id.mLlayout_WEIXIN);
        mLlayout_Money = (LinearLayout) findViewById(R.id.mLlayout_Money);
        mBalanceCheck = (CheckBox) findViewById(R.id.mBalanceCheck);
        mWEIXINCheck = (CheckBox) findViewById(R.id.mWEIXINCheck);
        mMoneyCheck = (CheckBox) findViewById(R.id.mMoneyCheck);
        // All three payment boxes share onCheckedChanged, where they are kept mutually exclusive.
        mBalanceCheck.setOnCheckedChangeListener(this);
        mWEIXINCheck.setOnCheckedChangeListener(this);
        mMoneyCheck.setOnCheckedChangeListener(this);
        mLlayout_Balance.setOnClickListener(this);
        mLlayout_WEIXIN.setOnClickListener(this);
        mLlayout_Money.setOnClickListener(this);

        mBalanceValue = (TextView) findViewById(R.id.mBalanceValue);
        mWEIXINValue = (TextView) findViewById(R.id.mWEIXINValue);
        mMoneyValue = (TextView) findViewById(R.id.mMoneyValue);
        //付款等待提示
        mDeliverWaitHint = (TextView) findViewById(R.id.mDeliverWaitHint);
        mDeliverRadioGroup = (RadioGroup) findViewById(R.id.mDeliverRadioGroup);
        // Picking a payer also reveals the payment area and checks WeChat.
        mDeliverRadioGroup.setOnCheckedChangeListener(deliverRadioGroupListener);
        mDeliverGoodsIconCheck = (RadioButton) findViewById(R.id.mDeliverGoodsIconCheck);
        mReceivingGoodsIconCheck = (RadioButton) findViewById(R.id.mReceivingGoodsIconCheck);
        mDeliverWaitHint.setText(Html.fromHtml(getResources().getString(R.string.PAY_HINT)));

        tvInsuranceHint = (TextView) findViewById(R.id.tvInsuranceHint);
        typeGridView = (MyGridView) findViewById(R.id.insurance_type_gridView);
        // Only the two clickable grids get item listeners; the cash grids stay display-only.
        typeGridView.setOnItemClickListener(onItemClickListenerType);
        freeGridView = (MyGridView) findViewById(R.id.insurance_free_gridView);
        freeGridView.setOnItemClickListener(onItemClickListenerFree);

        typeGridView1 = (MyGridView) findViewById(R.id.insurance_type_gridView1);
        // The cash grids stay hidden until cash is checked.
        typeGridView1.setVisibility(View.GONE);
        freeGridView1 = (MyGridView) findViewById(R.id.insurance_free_gridView1);
        freeGridView1.setVisibility(View.GONE);

        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        tv_xy.setOnClickListener(this);

        ll_safe = (LinearLayout) findViewById(R.id.ll_safe);

        // Creates the four empty adapters; setUpData fills them, so this method has to run before
        // setUpData.
        getInsuranceType();
        getInsuranceFree();

        getInsuranceTypeAmount();
        getInsuranceFreeAmount();
    }

    /**
     * 保险类型列表
     */
    private void getInsuranceType() {
        typeAdapter = new QuickAdapter<InsuranceCofig.insuranceTypes>(this, R.layout.pay_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, InsuranceCofig.insuranceTypes type) {
                // Each type row shows its value text.
                helper.setText(R.id.tvContent, type.getValue());


                // While defItem is 0, binding the code-1 row selects type 1 and shows the first
                // insuranceList description, and this runs again on every rebind.
                if (defItem == 0 && type.getCode() == 1) {
                    insuranceType = type.getCode();
                    setmDriverDistanceContent(insuranceList.get(0).getDescr());
                }

                // A row is highlighted when it is the clicked position or the code-1 default; for
                // example with types [code 1, code 2], row 0 is orange at start, and after a click
                // on row 1 only row 1 is orange.
                if (typeFlag == helper.getPosition() || (defItem == 0 && type.getCode() == 1)) {
                    helper.setTextColorRes(R.id.tvContent, R.color.white);
                    helper.getView(R.id.ll_Content).setBackgroundResource(R.drawable.shape_rb_corner_orange);
                } else {
                    helper.setTextColorRes(R.id.tvContent, R.color.color_929292);
                    helper.getView(R.id.ll_Content).setBackgroundResource(R.drawable.shape_rb_corner_gray);
                }
            }
        };
        typeGridView.setAdapter(typeAdapter);
    }

    /**
     * 保额列表
     */
    private void getInsuranceFree() {
        freeAdapter = new QuickAdapter<InsuranceCofig.insuranceConfigs>(this, R.layout.pay_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, InsuranceCofig.insuranceConfigs free) {
                // The highlight follows freeFlag, so at most one amount is orange.
                if (freeFlag == helper.getPosition()) {
                    helper.setTextColorRes(R.id.tvContent, R.color.white);
                    helper.getView(R.id.ll_Content).setBackgroundResource(R.drawable.shape_rb_corner_orange);
                } else {
                    helper.setTextColorRes(R.id.tvContent, R.color.color_929292);
                    helper.getView(R.id.ll_Content).setBackgroundResource(R.drawable.shape_rb_corner_gray);
                }

                // While binding, rows of another type are dropped, and so is row 0 of type 1 when
                // its amount equals amountDef; for example with type 1, amountDef 2 and rows [2,
                // 5], the 2 row is removed and 5 stays.
                if ((insuranceType == 1 && free.getType() == 1 && free.getAmount() == amountDef && helper.getPosition() == 0) || insuranceType != free.getType()) {
                    freeAdapter.remove(helper.getPosition());
                    freeAdapter.notifyDataSetChanged();
                }

                // The amount is formatted with subZeroAndDot and shown per order (元/单).
                helper.setText(R.id.tvContent, BellatroUtil.getInstance(SubmitOrderActivity.this).subZeroAndDot(free.getAmount()) + "元/单");
                // Rows whose type does not match the current insuranceType are hidden, which also
                // covers any row still present before the removal is redrawn.
                helper.setVisible(R.id.tvContent, insuranceType == free.getType() ? View.VISIBLE : View.GONE);
                helper.setVisible(R.id.ll_Content, insuranceType != free.getType() ? View.GONE : View.VISIBLE);
            }
        };
        freeGridView.setAdapter(freeAdapter);
    }

    private void getInsuranceTypeAmount() {
        // Cash type rows are always gray, because there is no selection to show.
        typeAdapter1 = new QuickAdapter<InsuranceCofig.insuranceTypes>(this, R.layout.pay_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, InsuranceCofig.insuranceTypes type) {
                helper.setText(R.id.tvContent, type.getValue());
                helper.getView(R.id.ll_Content).setBackgroundResource(R.drawable.shape_rb_corner_gray);
            }
        };
        typeGridView1.setAdapter(typeAdapter1);
    }

    private void getInsuranceFreeAmount() {
        // Uses the same removal and visibility rules as freeAdapter, without highlighting.
        freeAdapter1 = new QuickAdapter<InsuranceCofig.insuranceConfigs>(this, R.layout.pay_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, InsuranceCofig.insuranceConfigs free) {
                helper.getView(R.id.ll_Content).setBackgroundResource(R.drawable.shape_rb_corner_gray);

                if ((insuranceType == 1 && free.getType() == 1 && free.getAmount() == amountDef && helper.getPosition() == 0) || insuranceType != free.getType()) {
                    freeAdapter1.remove(helper.getPosition());
                    freeAdapter1.notifyDataSetChanged();
                }

                helper.setText(R.id.tvContent, BellatroUtil.getInstance(SubmitOrderActivity.this).subZeroAndDot(free.getAmount()) + "元/单");
                helper.setVisible(R.id.tvContent, insuranceType == free.getType() ? View.VISIBLE : View.GONE);
                helper.setVisible(R.id.ll_Content, insuranceType != free.getType() ? View.GONE : View.VISIBLE);
            }
        };
        freeGridView1.setAdapter(freeAdapter1);
    }

    /**
     * 调整保险类型
     */
    public AdapterView.OnItemClickListener onItemClickListenerType = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Insurance cannot be changed while paying cash.
            if (payWay == 1) return;

            // Clicking position 0 keeps defItem at 0, so the code-1 default rule in the type
            // adapter stays in force.
            defItem = position;

            // Clicking the type that is already selected does nothing.
            if (typeFlag != position) {
                typeFlag = position;
                // A new type clears the amount selection.
                freeFlag = -1;
                insuranceType = typeAdapter.getItem(position).getCode();

                // Type 2 sets the insured amount to 0 and clears the hint; that pair is what later
                // triggers safeDialog before the order is submitted.
                if (insuranceType == 2) {
                    insurance = 0;
                    tvInsuranceHint.setText("");
                    safeHint = "";
                } else if (insuranceType == 1) {
                    // Type 1 starts from the first insuranceList amount and its description.
                    insurance = insuranceList.get(0).getAmount();
                    setmDriverDistanceContent(insuranceList.get(0).getDescr());
                }
                typeAdapter.notifyDataSetChanged();
                freeAdapter.clear();
                // Refills the amounts from insuranceListData for type 1, otherwise from
                // insuranceList; the bind-time removal then filters out rows of the wrong type.
                freeAdapter.addAll(insuranceType == 1 ? insuranceListData : insuranceList);
                // Prices are requested again with the new type and amount.
                getPriceData();
            }
        }
    };

    /**
     * 保额
     */
    public AdapterView.OnItemClickListener onItemClickListenerFree = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored for cash and for the amount that is already selected.
            if (payWay == 1) return;
            if (freeFlag == position) return;

            freeFlag = position;
            // The clicked amount becomes the insured value sent with the price and create-order
            // requests.
            insurance = freeAdapter.getItem(position).getAmount();
            freeAdapter.notifyDataSetChanged();

            // Shows the description of the clicked amount, with its #-marked part coloured.
            setmDriverDistanceContent(freeAdapter.getItem(position).getDescr());
            getPriceData();
        }
    };

    /**
     * 付款方选择监听
     */
    private RadioGroup.OnCheckedChangeListener deliverRadioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Picking a payer reveals the payment area and the payer hint.
            mDeliverWaitHint.setVisibility(View.VISIBLE);
            mPayLayout.setVisibility(View.VISIBLE);
            // Checking WeChat fires onCheckedChanged, which sets payWay to 6 and requests prices.
            mWEIXINCheck.setChecked(true);
            switch (checkedId) {
                case R.id.mDeliverGoodsIconCheck: //货主支付
                    // The payer descriptions are copied from the draft order in setUpData.
                    mDeliverWaitHint.setText(shipperDesc);
                    payer = 1;
                    break;
                case R.id.mReceivingGoodsIconCheck://收货人支付
                    mDeliverWaitHint.setText(receiverDesc);
                    payer = 2;
                    break;
            }
        }
    };

    /**
     * Payer hint texts taken from the draft order in setUpData.
     */
    private String shipperDesc;
    private String receiverDesc;

    /**
     * 初始化要显示的数据
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Two-decimal format used for the coupon amount label.
        df = new DecimalFormat("0.00");
        format = new DecimalFormat("0");

        intent = getIntent();
        event = (SaveOrderMode) getIntent().getSerializableExtra("SaveOrder");
        // Order type 1 shows the departure time; any other type shows 现在.
        if (event.getOrderType() == 1) {
            mTime.setText(TimeUtils.getFormatYearMonthDayHourMinute(event.getDepartTime()));
        } else {
            mTime.setText("现在");
        }
        mStartAddress.setText(event.getStartSearchLocation().addressName);
        mEndAddress.setText(event.getEndSearchLocation().addressName);
        // The extra-stops label is shown only when the draft has waypoints.
        if (event.getAddRoadList().size() == 0) {
            mMoreEndAddress.setVisibility(View.GONE);
        } else {
            mMoreEndAddress.setVisibility(View.VISIBLE);
        }

        shipperDesc = event.getShipperDesc();
        receiverDesc = event.getReceiverDesc();

        // The three insurance lists are read from the intent; the amount lists come from
        // differently named extras.
        insuranceTypeList = (ArrayList<InsuranceCofig.insuranceTypes>) getIntent().getSerializableExtra("insuranceTypeList");
        insuranceList = (ArrayList<InsuranceCofig.insuranceConfigs>) getIntent().getSerializableExtra("insuranceListUpdateData");
        insuranceListData = (ArrayList<InsuranceCofig.insuranceConfigs>) getIntent().getSerializableExtra("insuranceList");
        // The insurance section is shown only when insuranceList has more than one entry.
        ll_safe.setVisibility(insuranceList.size() > 1 ? View.VISIBLE : View.GONE);
        // Defaults to the first type and the first amount; insuranceList must have an entry
        // whenever the type list does.
        if (insuranceTypeList.size() > 0) {
            insuranceType = insuranceTypeList.get(0).getCode();
            insurance = insuranceList.get(0).getAmount();
            amountDef = insuranceList.get(0).getAmount();
        }

        // Keeps only the amount rows of the default type; for example with type 1 and row types
        // [1, 2, 2, 1], the loop removes both 2s, leaving [1, 1].
        for (int i = 0; i < insuranceListData.size(); i++) {
            if (insuranceListData.get(i).getType() != insuranceType) {
                insuranceListData.remove(i);
                // 删除后下一项移到当前位置
                i--;
            }
        }
        // Fills the adapters only after the filtering, so the grids start out showing only amounts
        // of the default type.
        typeAdapter.addAll(insuranceTypeList);
        freeAdapter.addAll(insuranceListData);

        typeAdapter1.addAll(insuranceTypeList);
        freeAdapter1.addAll(insuranceListData);

        // Restores the payer from the intent; checking a radio button fires the group listener,
        // which reveals the payment area and checks WeChat.
        payer = intent.getIntExtra("payer", -1);
        if (payer == 1) {
            mDeliverGoodsIconCheck.setChecked(true);
            mDeliverWaitHint.setText(shipperDesc);
        } else if (payer == 2) {
            mReceivingGoodsIconCheck.setChecked(true);
        }
        // Restores the payment method; checking a box fires onCheckedChanged, which unchecks
        // WeChat if needed, sets payWay and requests prices.
        payWay = intent.getIntExtra("payType", -1);
        if (payWay == 1) {
            mMoneyCheck.setChecked(true);
        } else if (payWay == 3) {
            mBalanceCheck.setChecked(true);
        } else if (payWay == 6) {
            mWEIXINCheck.setChecked(true);
        }
    }

    /**
     * 验证数据方法
     */
    private void validationData() {
        // Balance goes through the wallet check and the password check before the repeat check;
        // WeChat and cash go straight to the repeat check.
        if (mBalanceCheck.isChecked()) {
            getWalletResidualPayment();
        } else if (mWEIXINCheck.isChecked()) {
            getCheckrepeat();
        } else if (mMoneyCheck.isChecked()) {
            getCheckrepeat();
        } else {
            ToastUtils.showToastShort(SubmitOrderActivity.this, "请选择付款方式");
            return;
        }
    }

    /**
     * 数据的提交
     */
    private void upDataOrder() {
        final HashMap<String, Object> params = new HashMap<>();
        // The wallet password is sent only for balance payment when the wallet requires one.
        if (mBalanceCheck.isChecked() && isNeedPay) {
            params.put("walletPassword", mPassword);//支付密码
        }
        params.put("account", spHelper.getStringData("account", ""));
        params.put("orderType", String.valueOf(event.getOrderType()));
        params.put("reserveTime", event.getDepartTime());
        params.put("carTypeId", String.valueOf(event.getCarID()));
        // Needs a price response already stored in priceDataMode.
        params.put("kilos", String.valueOf(priceDataMode.getKilos()));
        // Insurance is always flagged as "Y".
        params.put("isInsurance", "Y");
        params.put("goodsName", event.getGoodsName());
        params.put("goodsWeight", event.getGoodsTon());
        params.put("otherServices", event.getNewMessage());
        params.put("otherServicesDesc", event.getNewMessageDescribe());
        params.put("serviceBasic", event.getServiceBasic());
        params.put("otherServiceBackmoney", event.getIsBackArticleValue());
        params.put("payType", String.valueOf(payWay));
        params.put("couponId", String.valueOf(couponsID));
        params.put("tip", String.valueOf(mAddTip));
        params.put("goodsVolume", event.getGoodsSquare());
        params.put("carLength", event.getCarLength());
        params.put("category", event.getCategory());
        params.put("sendAddressName", event.getStartSearchLocation().addressName);
        params.put("receiveAddressName", event.getEndSearchLocation().addressName);
        // Waypoints are sent as a JSON array.
        params.put("wayPoints", getAddAddressPath());
        params.put("sender", event.getStartSearchLocation().contactor);
        params.put("sendTel", event.getStartSearchLocation().tel);
        params.put("sendAddress", StringUtil.isEmpty(event.getStartSearchLocation().address) ? "" : event.getStartSearchLocation().address);
        params.put("slng", String.valueOf(event.getStartSearchLocation().lng));
        params.put("slat", String.valueOf(event.getStartSearchLocation().lat));
        params.put("sendProvince", event.getStartSearchLocation().province);
        params.put("sendCity", event.getStartSearchLocation().city);
        params.put("sendDistrict", event.getStartSearchLocation().district);
        params.put("customSendAddress", StringUtil.isEmpty(event.getStartSearchLocation().customAddress) ? "" : event.getStartSearchLocation().customAddress);
        params.put("receiver", event.getEndSearchLocation().contactor);
        params.put("receiverTel", event.getEndSearchLocation().tel);
        params.put("receiveAddress", event.getEndSearchLocation().address);
        params.put("rlng", String.valueOf(event.getEndSearchLocation().lng));
        params.put("rlat", String.valueOf(event.getEndSearchLocation().lat));
        params.put("receiveProvince", event.getEndSearchLocation().province);
        params.put("receiveCity", event.getEndSearchLocation().city);
        params.put("receiveDistrict", StringUtil.isEmpty(event.getEndSearchLocation().district) ? "" : event.getEndSearchLocation().district);
        params.put("customReceiveAddress", StringUtil.isEmpty(event.getEndSearchLocation().customAddress) ? "" : event.getEndSearchLocation().customAddress);
        params.put("payer", String.valueOf(payer));
        // Cash orders leave out the insurance fields, as getPriceData does.
        if (payWay != 1) {
            params.put("insuranceType", insuranceType);
            params.put("insurance", insurance);
        }
        String token = spHelper.getStringData("token", "");
        // Signs with a fresh millisecond timestamp: the sign is the MD5 of the Base64 of
        // "token:time"; Base64.DEFAULT ends its output with a line break, which trim removes
        // before hashing.
        ContantTime.time = (System.currentTimeMillis() + "");
        String data = null;
        try {
            data = Base64.encodeToString((token + ":" + ContantTime.time).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String sign = MD5Utils.getMD5(data.trim());
        params.put("token", token);
        params.put("sign", sign);
        //版本号
        try {
            // Sends the app version name; if the package lookup fails, the field is left out.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            params.put("version", versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The loading indicator is dismissed in both callbacks below.
        showLoading();
        HomeAPISingleton.getInstance().getCreateOrder(params,
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {
                        dismissLoading();
                        // Any result code other than Code.DYCG shows the message and sets
                        // isRequest back, so the user can press save again.
                        if (result == null || !result.code.equals(Code.DYCG)) {
                            ToastUtils.showToastShort(SubmitOrderActivity.this, "" + result.msg);
                            isRequest = true;
                            return;
                        }
                        CreateOrderMode mode = result.getData(CreateOrderMode.class);
                        orderNum = mode.getOrderNum();
                        //下单成功，把地址加入到最新地址数据库
                        DataSupport.deleteAll(NewestOrderAddressMode.class);
                        final NewestOrderAddressMode newInfo = new NewestOrderAddressMode(
                                event.getStartSearchLocation().address,
                                event.getStartSearchLocation().city,
                                event.getStartSearchLocation().addressName,
                                event.getStartSearchLocation().customAddress,
                                event.getStartSearchLocation().lat,
                                event.getStartSearchLocation().lng,
                                event.getStartSearchLocation().district,
                                event.getStartSearchLocation().province
                        );
                        LogUtil.d(TAG, "NewestOrderAddressMode: " + newInfo.toString());
                        newInfo.save();
                        // Tells other screens to refresh their lists and order status.
                        EventBus.getDefault().post(new EventUpdatsList());
                        EventBus.getDefault().post(new EventOrderChangeStatus(1));//下单成功,通知刷新订单状态
                        //通知订单界面更新
                        EventBus.getDefault().post(new EventOrderSuccess());
                        //判断是否余额支付
                        if (mode.getPayType() == 3 && payer == 1) {
                            successRechargeOrders(mode.getPayAmount(), mode.getBalance());
                        } else {
                            AssignedOrderActivity.actionActivity(SubmitOrderActivity.this, orderNum, mAddTip);
                            finish();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorNo, String errorMsg) {
                        dismissLoading();
                        isRequest = true;
                        // Error code 4030000 shows only a toast; other failures open a dialog that
                        // offers to call.
                        if (errorNo.equals("4030000")) {
                            ToastUtils.showToastShort(SubmitOrderActivity.this, errorMsg);
                        } else {
                            ordersNoSuccesDialog(errorMsg);
                        }
                    }
                });
    }

    /**
     * 获取到目的地的String值并添加进入
     */

    private String getAddAddressPath() {
        // Serialises the waypoint list with Gson; an empty list gives "[]".
        ArrayList<SearchLocation> mPathList = (ArrayList<SearchLocation>) event.getAddRoadList();
        Gson gson = new Gson();
        return gson.toJson(mPathList);

    }

    /**
     * 查询重叠下单
     */
    private void getCheckrepeat() {
        // Uses the same token-and-timestamp signing as upDataOrder, with a new timestamp.
        String token = spHelper.getStringData("token", "");
        ContantTime.time = (System.currentTimeMillis() + "");
        String data = null;
        try {
            data = Base64.encodeToString((token + ":" + ContantTime.time).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String sign = MD5Utils.getMD5(data.trim());
        String account = spHelper.getStringData("account", "");

        HomeAPISingleton.getInstance().getCheckRepeat(account, event.getStartSearchLocation().addressName,
                event.getEndSearchLocation().addressName, token, sign,
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse result) {
                        // Any result code other than Code.DYCG ends the chain with a toast and
                        // leaves isRequest unchanged.
                        if (result == null || !result.code.equals(Code.DYCG)) {
                            ToastUtils.showToastShort(SubmitOrderActivity.this, "" + result.msg);
                            return;
                        }
                        CheckRepeatMode mode = result.getData(CheckRepeatMode.class);
                        int repeat = mode.getRepeat();
                        LogUtil.d(TAG, "repeat: " + repeat);
                        // A repeat count above 0 means a matching order exists, so the user is
                        // asked before going on.
                        if (repeat > 0) {
                            dismissLoading();
                            ordersRepeatDialog();
                        } else {
                            // Only the first callback while isRequest is true can submit; the flag
                            // stays false until a failure or a cancel sets it back.
                            if (isRequest) {
                                isRequest = false;
                                // Type 2 with a zero amount asks for confirmation before
                                // submitting.
                                if (insuranceType == 2 && insurance == 0) {
                                    safeDialog();
                                } else {
                                    upDataOrder();
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorNo, String errorMsg) {
                        ToastUtils.showToastShort(SubmitOrderActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 余额不足跳转充值界面
     *
     * @param money
     */
    private void judgeResidualPaymentNotEnoughDialog(final double money) {
        // OK opens the recharge list with the shortfall; after a recharge, an
        // EventWeiXinPaySuccessOrders event makes rechargeStatusCallBack run validation again.
        LabelDialog.makeDialog(this, "提醒", "您当前余额不足,请先充值!", "确定", "返回",
                new LabelDialog.onDialogListener() {

                    @Override
                    public void onOkClick() {
                        Intent intent = new Intent(SubmitOrderActivity.this, RechargeListActivity.class);
                        intent.putExtra("intent_pay_value", money);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
    }

    /**
     * 重复下订单弹出框
     */
    private void ordersRepeatDialog() {
        // The button labels are swapped against the callbacks: the ok button (不下了) only closes the
        // dialog, and the cancel button (继续下单) continues with the order.
        dialog = LabelDialog.makeDialog(this, "提示", "您当前有相同地址信息的订单，平台正在寻找司机。是否继续下相同地址单？", "不下了", "继续下单", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                if (isRequest) {
                    isRequest = false;
                    if (insuranceType == 2 && insurance == 0) {
                        safeDialog();
                    } else {
                        upDataOrder();
                    }
                }
            }
        });
        dialog.show();
        // The key listener keeps the back key from closing this dialog.
        dialog.setOnKeyListener(keyListener);
    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The first back press is consumed; held-key repeats go on to normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 下单失败提示框
     *
     * @param errorMsg
     */
    public void ordersNoSuccesDialog(String errorMsg) {
        // A null or empty message is replaced with a generic failure text.
        if (errorMsg == null || errorMsg.length() == 0) {
            errorMsg = "抱歉，下单失败，请稍后再试！";
        }
        // A wrong wallet password shows only a long toast, so the user can simply retry.
        if (errorMsg.contains("支付密码错误")) {
            ToastUtils.showToastLong(SubmitOrderActivity.this, errorMsg);
        } else {
            // The second button opens the phone dialer with the support number.
            dialog = LabelDialog.makeDialog(this, "我要56", errorMsg, "确定", "疑问拨打", new LabelDialog.onDialogListener() {

                @Override
                public void onOkClick() {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    // ACTION_DIAL only opens the dialer; the user places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:4000000000"));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 余额支付钱包余额信息
     */
    private void getWalletResidualPayment() {
        // Reads the wallet so its amount can be compared with the balance-payment price.
        HomeAPISingleton.getInstance().getCommonWall(1, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                if (result == null || !result.code.equals(Code.DYCG)) {
                    ToastUtils.showToastShort(SubmitOrderActivity.this, "" + result.msg);
                    return;
                }
                UserInfoWalletResult wallet = result.getData(UserInfoWalletResult.class);
                // Adds the two wallet amounts and rounds the sum to two decimals with US symbols,
                // so the dot decimal separator parses back; for example "10.5" and "2" give 12.5.
                float temp = Float.parseFloat(wallet.getAmount()) + Float.parseFloat(wallet.getUndesireAmount());
                DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
                String formatted = decimalFormat.format(temp);
                float _amount = Float.parseFloat(formatted);
                if (mBalanceCheck.isChecked()) {
                    // The shortfall is rounded up to whole yuan; for example a price of 30.2
                    // against 12.5 gives 18, while a value of 0 or less means the balance covers
                    // the price.
                    value = Math.ceil(priceDataMode.getBalancePayAmount() - _amount);
                } else if (mWEIXINCheck.isChecked()) {
                    value = Math.ceil(priceDataMode.getWxPayAmount() - _amount);
                } else if (mMoneyCheck.isChecked()) {
                    value = Math.ceil(priceDataMode.getCashPayAmount() - _amount);
                }
                LogUtil.d(TAG, "value: " + value);
                // A shortfall shows the recharge prompt; otherwise the wallet password check comes
                // next.
                if (value > 0) {
                    dismissLoading();
                    judgeResidualPaymentNotEnoughDialog(value);
                } else {
                    getWalletPassword();
                }
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(SubmitOrderActivity.this, errorMsg);
            }
        });
    }

    /**
     * 控制优惠券布局样式
     */
    List<Coupon> coupons = new ArrayList<>();

    /**
     * Takes the coupon list, discount and coupon id from the price response for the current
     * method, so the coupon id is replaced by the server's choice after each price response; with
     * payWay -1 none of the branches runs and the previous values stay.
     */
    private void setCouponViewStyle() {
        int couponAmount = 0;
        if (payWay == 3) {
            coupons = priceDataMode.getBalancePayCoupons();
            couponAmount = priceDataMode.getBalancePayCouponAmount();
            couponsID = priceDataMode.getBalancePayCouponId();
        } else if (payWay == 6) {
            coupons = priceDataMode.getWxPayCoupons();
            couponAmount = priceDataMode.getWxPayCouponAmount();
            couponsID = priceDataMode.getWxPayCouponId();
        } else if (payWay == 1) {
            coupons = null;
            couponAmount = 0;
            couponsID = -1;
        }
        Drawable weather;
        // With coupons available, an id of 0 means none is applied and the row asks the user to
        // pick one; any other id shows the discount.
        if (coupons != null && coupons.size() != 0) {
            mCoupon.setTextColor(getResources().getColor(R.color.base_orange_color));
            weather = getResources().getDrawable(R.drawable.imag_adcc_icon);
            if (couponsID != 0) {
                mCoupon.setText("已用" + df.format(couponAmount) + "元优惠券");
            } else {
                mCoupon.setText("选择优惠券");
            }
        } else {
            mCoupon.setTextColor(getResources().getColor(R.color.gray_999999_color));
            weather = getResources().getDrawable(R.drawable.imag_adc_icon);
            mCoupon.setText("暂无可用优惠券");
        }
        // Bounds are required for setCompoundDrawables; the minimum width is used for both sides,
        // giving a square icon.
        weather.setBounds(0, 0, weather.getMinimumWidth(),
                weather.getMinimumWidth());
        mCoupon.setCompoundDrawables(weather, null, null, null);
    }

    /**
     * 控制小费布局样式
     */
    private void setTipViewStyle() {
        // A nonzero tip shows the orange icon and text, and no tip shows gray.
        Drawable weather;
        if (mAddTip != 0) {
            mTip.setTextColor(getResources().getColor(R.color.base_orange_color));
            weather = getResources().getDrawable(R.drawable.imag_admc_icon);
        } else {
            mTip.setTextColor(getResources().getColor(R.color.gray_999999_color));
            weather = getResources().getDrawable(R.drawable.imag_adm_icon);
        }
        weather.setBounds(0, 0, weather.getMinimumWidth(),
                weather.getMinimumWidth());
        mTip.setCompoundDrawables(weather, null, null, null);
    }

    private Coupon coupon;

    /**
     * 选择优惠券返回判断
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a coupon result with RESULT_OK counts; returning no coupon sets the id to 0, which
        // is still sent as "no coupon".
        if (requestCode == REQUEST_CODE_YHJ && resultCode == Activity.RESULT_OK) {
            coupon = (Coupon) data.getSerializableExtra("COUPON");
            if (coupon != null) {
                couponsID = coupon.id;
            } else {
                couponsID = 0;
            }

            // The price is requested again with the chosen coupon.
            getPriceData();
        }
    }

    /**
     * 通用请求查询价格
     *
     * @param payWay 1.现金，3.余额，6.微信
     */
    private void getUpdataShowPriceData(int payWay) {
        // The parameter shadows the field, so it is written through this.payWay before prices are
        // requested.
        LogUtil.d(TAG, "getUpdataShowPriceData: " + payWay);
        this.payWay = payWay;
        getPriceData();
    }

    private void getPriceData() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("account", spHelper.getStringData("account", ""));
        params.put("orderType", String.valueOf(event.getOrderType()));
        params.put("latLng", event.getLatLng());
        params.put("reserveTime", event.getDepartTime());
        params.put("carTypeId", String.valueOf(event.getCarID()));
        params.put("payType", String.valueOf(payWay));
        params.put("tip", String.valueOf(mAddTip));
        // Cash requests leave out the insurance fields.
        if (payWay != 1) {
            params.put("insuranceType", insuranceType);
            params.put("insurance", insurance);
        }
        // couponId is sent only once it is 0 or more; the initial -1, and the -1 set for cash,
        // leave it out.
        if (couponsID >= 0) {
            params.put("couponId", String.valueOf(couponsID));
        }
        LogUtil.d(TAG, "params: " + params.toString());
        HomeAPISingleton.getInstance().getPrice(params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // A non-success result is ignored silently and the previous prices stay on screen.
                if (result == null || !result.code.equals(Code.DYCG)) {
                    return;
                }
                PriceDataMode mode = result.getData(PriceDataMode.class);
                // Stored before the labels are refreshed, because the coupon row, the cost screen
                // and upDataOrder all read this field.
                SubmitOrderActivity.this.priceDataMode = mode;
                updateViewShow(priceDataMode);
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                ToastUtils.showToastShort(SubmitOrderActivity.this, errorMsg);
            }
        });
    }

    private void updateViewShow(PriceDataMode priceDataMode) {
        // Amounts are shown after a "¥" sign exactly as the response gives them.
        mBalanceValue.setText("¥" + priceDataMode.getBalancePayAmount());
        mWEIXINValue.setText("¥" + priceDataMode.getWxPayAmount());
        mMoneyValue.setText("¥" + priceDataMode.getCashPayAmount());
        setCouponViewStyle();
    }

    /**
     * 接收到余额充值通知时重新请求
     *
     * @param eventWeiCallBackMode
     */
    @Subscribe
    public void rechargeStatusCallBack(EventWeiXinPaySuccessOrders eventWeiCallBackMode) {
        // Fires for each recharge-success event, including one that arrives while the recharge
        // screen is open.
        LogUtil.d(TAG, "接收到充值成功状态-自动下单");
        // This runs the save path again, with the balance check, password prompt and repeat check.
        validationData();
    }

    /**
     * 余额支付下单后自动关闭
     */
    Dialog mSuccessdialog;
    // 5秒后自动跳转
    CountDownTimerUtil downTimer = new CountDownTimerUtil(5000, 1000) {
        // Only the finish step matters; ticks do nothing.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // After 5 seconds it does the same as pressing OK: dismiss, open the assigned-order
            // screen and close this one.
            mSuccessdialog.dismiss();
            AssignedOrderActivity.actionActivity(SubmitOrderActivity.this, orderNum, mAddTip);
            finish();
        }
    };

    /**
     * Fills the balance success text with the amount paid and the remaining balance, then shows it
     * and starts the 5-second timer.
     */
    private void successRechargeOrders(double money, double balance) {
        String accountBalance = getResources().getString(
                R.string.BALANCE_PAY_SECCESS_HINT, money, balance);
        mSuccessdialog = LabelDialog.makeDialog(this, "下单成功", accountBalance, "我知道了", new LabelDialog.onDialogListener() {

            @Override
            public void onOkClick() {
                AssignedOrderActivity.actionActivity(SubmitOrderActivity.this, orderNum, mAddTip);
                mSuccessdialog.dismiss();
                finish();

            }

            @Override
            public void onCancelClick() {

            }
        });
        mSuccessdialog.show();
        // 开始定时
        downTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from running after destroy; unregistering matches
        // the register call in setUpContentView.
        downTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    //更新保险状态
    private void getPaySafe() {
        // Refills the cash grids so the bind-time removal runs again against the current
        // insuranceType.
        typeAdapter1.clear();
        typeAdapter1.addAll(insuranceTypeList);

        freeAdapter1.clear();
        // Type 1 uses the filtered list; any other type uses the full amount list.
        freeAdapter1.addAll(insuranceType == 1 ? insuranceListData : insuranceList);
    }

    //提示下单框
    private void safeDialog() {
        // OK (继续下单) submits the order; back (返回) sets isRequest back so save can be pressed again.
        String content = "选择支付安全管理服务费，平台为您担保货物风险。";
        Dialog dialog = LabelDialog.makeDialog(this, "提示", content, "继续下单", "返回", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                upDataOrder();
            }

            @Override
            public void onCancelClick() {
                isRequest = true;
            }
        });
        dialog.show();
    }

    /**
     * 设置有色文字，两个 # 之间的文字标为橙色
     */
    private void setmDriverDistanceContent(String hint) {
        // The hint is saved even when it is empty or has no markers.
        safeHint = hint;

        // Each # becomes a space, so character positions in tip match those found in hint.
        String tip = hint.replace("#", " ");
        // Empty hints and hints without # return early and leave the label unchanged.
        if (StringUtil.isEmpty(hint)) {
            return;
        }
        if (!hint.contains("#")) {
            return;
        }
        List<Integer> list = indexOf(hint, "#");
        Spannable WordtoSpan2 = new SpannableString(tip);
        // Markers are taken in pairs, and each pair colours the text from the first marker up to
        // the second; for example "保额#5#元" has markers at 2 and 4, which colours " 5" in "保额 5 元".
        // An odd last marker is ignored.
        for (int i = 0; i < list.size(); i++) {
            if (i % 2 == 0) {
                continue;
            } else {
                WordtoSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_orange_color)), list.get(i - 1), list.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvInsuranceHint.setText(WordtoSpan2);
    }

    /**
     * Checks every start position and returns all matches, including overlapping ones; for example
     * "a#b#" with "#" gives [1, 3].
     */
    public List<Integer> indexOf(String text, String pattern) {
        List<Integer> indexs = new ArrayList<Integer>();
        for (int i = 0; i <= text.length() - pattern.length(); i++) {
            int j = 0;
            for (j = 0; j < pattern.length(); j++) {
                if (text.charAt(i + j) != pattern.charAt(j)) {
                    break;
                }
            }
            if (j == pattern.length()) {
                // pattern在text里找到
                indexs.add(i);
            }
        }
        return indexs;
    }

    public void getWalletPassword() {
        HomeAPISingleton.getInstance().getWalletInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                WalletPassworld walletPassworld = jsonResponse.getData(WalletPassworld.class);
                // A wallet with a password either asks for it (flag 1) or skips straight to the
                // repeat check; a wallet without a password opens the set-password web page, and
                // the order chain stops there.
                if (walletPassworld.isHasWalletPassword()) {
                    if (walletPassworld.getIsHdPayNeedPwd() == 1) {//需要密码支付
                        isNeedPay = true;
                    } else {//免密支付
                        isNeedPay = false;
                        getCheckrepeat();
                        return;
                    }
                    showWalletPassword();
                } else {
                    String url = "https://h5.company.example/h5/shipper_merge/class/banche/myinfo/psw/setPassWord.html?origin=hd&authorization=" + Preference.getInstance().getString("authorization");
                    BaseWebViewActivity.actionActivity(SubmitOrderActivity.this, "设置钱包密码", url, true);
                }
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                ToastUtils.showToastShort(SubmitOrderActivity.this, errorMsg);
            }
        });
    }

    private void showWalletPassword() {
        int type = 1;
        // The dialog type is 2 when the receiver pays and 1 otherwise.
        if (mReceivingGoodsIconCheck.isChecked()) {
            type = 2;
        }
        DialogWalletPassword dialogWalletPassword = new DialogWalletPassword(this, type);
        dialogWalletPassword.setmWalletPasswordListener(new DialogWalletPassword.WalletPasswordListener() {
            @Override
            public void onComplete(String str) {
                // The entered password is kept for upDataOrder, and then the repeat check
                // continues the chain.
                mPassword = str;
                getCheckrepeat();
                dialogWalletPassword.dismiss();
            }
        });
        dialogWalletPassword.show();
    }
}
