/*
 * Shows one order, looked up by the order number passed in the Intent, and changes its bottom
 * button, status hint, title and menu to match the order's numeric status (0, 1, 5, 13 or 17).
 * getOderDetail is called on every resume, after the pay broadcast and from the @Subscribe pay
 * events. On success it stores the response in `detail` and runs three view-filling methods in a
 * fixed order. The click and menu handlers then read `detail` to choose between paying, confirming
 * receipt, rating the driver, cancelling or applying for an invoice. Cancel and confirm each send
 * a request signed from the stored account, token and current time. isNetRequestsFlag keeps a
 * second confirmation dialog from opening while one is pending.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.ContantTime;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderCheckMainId;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPaySucceedChangedOrderDetailEven;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventWeiXinPaySuccessOrders;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderAddress;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.RedPacketGo;
import com.belredor.deliveryuser.utils.MD5Utils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.LabelDialog;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseUserActivity implements View.OnClickListener {
    private static final String TAG = "OrderDetailActivity";
    /**
     * View references are bound once in setUpView and refilled on every successful detail load, so
     * they must not be used before setUpView runs.
     */
    private TextView tvOrderNum, tvXYCX, tvHWXX, tvHWZL, tvQTFW, tvFKFS;
    private TextView tvIsPay, tvDriver, tvCarNum, tvYHJ, tvPrice;
    private TextView tvStart, tvStartContect, tvEnd, tvEndContect, tvBZ;
    private TextView tvSendTime, tvReduce, tvZFY, tvTip, mAwait;
    private TextView tvSafe, mOrderStaustTitleHint;
    private TextView mSpeed, mPark, mCarry,mDiscountsAmount;

    private LinearLayout layoutVia,llayout_btn;
    private Button btComment, btReceipt;
    private ImageView mImagDriverTel;
    private TextView mChangeEndAddress;
    private RelativeLayout rlayout_goodsName, rlayout_unit, rlayout_tip;
    private RelativeLayout rlayout_coupon,rlayout_breduce;
    private RelativeLayout rlayout_servers,rlayout_await,rlayout_speed,rlayout_park,rlayout_carry,rlayout_discountsAmount;
    private RelativeLayout rlSafe;
    /**
     * Latest order returned by getOderDetail. It stays null until the first successful response,
     * which is why the bt_comment branch of onClick checks it first. goConfirmationOrder also
     * edits its status locally, without reloading.
     */
    private OrderDetail detail;
    /**
     * Copied from the "action" extra, default 0. When it equals EXTR_CREATE, back navigation goes
     * to HomeActivity instead of just closing.
     */
    private int actionActivity = 0;
    public static final String EXTR_FROM = "EXTR_FROM";// 从那个界面进入的
    /**
     * 创建成功后回调过来的
     */
    public static final int EXTR_CREATE = 1;// 创建成功后
    /**
     * Set from the "orderNum" extra and replaced by onEventUpdataDetail, so later loads and
     * requests target whichever order arrived last.
     */
    private String orderNum;
    /**
     * Refreshed from the order on each load in setOngoingDataViewShow and used by the phone icon's
     * dial intent.
     */
    private String mDriverTel;
    /**
     * Shared by both cancel dialogs. Their listeners dismiss through this field, so it is assigned
     * before show() is called.
     */
    private Dialog dialog;
    /**
     * True while a receipt confirmation is offered or in flight. It is reset on dismissal, on the
     * unpaid branch and on a failed request, but left set after a successful confirmation.
     */
    private boolean isNetRequestsFlag = false;

    //微信订单返回加载页面
    private IntentFilter intentFilter;
    /**
     * Reloads the order only when the "payResult" extra is present and contains "支付成功". Any other
     * broadcast on the action is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String payResult = intent.getStringExtra("payResult");
            if (payResult != null && payResult.contains("支付成功")) {
                getOderDetail();
            }
        }
    };

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_order_details, R.string.OrderDetailTitle);
    }

    @Override
    protected void setUpView() {
        // Registered with a permission, so only senders holding
        // "com.belredor.deliveryuser.permission.PAY_RESULT" reach the receiver. onDestroy
        // unregisters it.
        intentFilter = new IntentFilter("com.belredor.deliveryuser.pay");
        registerReceiver(receiver, intentFilter, "com.belredor.deliveryuser.permission.PAY_RESULT", null);

        // Every view the fill methods write into is looked up here, before onResume triggers the
        // first load.
        mOrderStaustTitleHint = (TextView) findViewById(R.id.mOrderStaustTitleHint);
        btComment = (Button) findViewById(R.id.bt_comment);
        tvZFY = (TextView) findViewById(R.id.tv_zfy);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvStartContect = (TextView) findViewById(R.id.tv_start_contect);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvEndContect = (TextView) findViewById(R.id.tv_end_contect);
        tvYHJ = (TextView) findViewById(R.id.tv_yhj);
        tvReduce = (TextView) findViewById(R.id.tv_reduce_value);
        tvIsPay = (TextView) findViewById(R.id.tv_pay_status);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvDriver = (TextView) findViewById(R.id.tv_driver_name);
        mImagDriverTel = (ImageView) findViewById(R.id.mImagTel);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tvFKFS = (TextView) findViewById(R.id.tv_fkfs_value);
        tvXYCX = (TextView) findViewById(R.id.tv_xycx_value);
        tvHWXX = (TextView) findViewById(R.id.tv_hwxx_value);
        tvHWZL = (TextView) findViewById(R.id.tv_hwzl_value);
        tvQTFW = (TextView) findViewById(R.id.tv_qtfw_value);
        tvBZ = (TextView) findViewById(R.id.tv_bz);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvSendTime = (TextView) findViewById(R.id.tv_send_time);
        tvTip = (TextView) findViewById(R.id.tv_tip_value);
        mAwait = (TextView) findViewById(R.id.tv_await_value);
        tvSafe = (TextView) findViewById(R.id.tvSafe);
        rlSafe = (RelativeLayout) findViewById(R.id.rlSafe);
        mSpeed = (TextView) findViewById(R.id.tv_speed_value);
        mPark = (TextView) findViewById(R.id.tv_park_value);
        mCarry = (TextView) findViewById(R.id.tv_carry_value);
        mDiscountsAmount = (TextView) findViewById(R.id.tv_discountsAmount_value);

        layoutVia = (LinearLayout) findViewById(R.id.layout_via);
        rlayout_goodsName = (RelativeLayout) findViewById(R.id.rlayout_goodsName);
        rlayout_unit = (RelativeLayout) findViewById(R.id.rlayout_unit);
        rlayout_tip = (RelativeLayout) findViewById(R.id.rlayout_tip);

        rlayout_coupon = (RelativeLayout) findViewById(R.id.rlayout_coupon);
        rlayout_breduce = (RelativeLayout) findViewById(R.id.rlayout_breduce);

        rlayout_goodsName = (RelativeLayout) findViewById(R.id.rlayout_goodsName);
        rlayout_unit = (RelativeLayout) findViewById(R.id.rlayout_unit);
        rlayout_servers = (RelativeLayout) findViewById(R.id.rlayout_servers);

        rlayout_await = (RelativeLayout) findViewById(R.id.rlayout_await);   //等候费
        rlayout_speed = (RelativeLayout) findViewById(R.id.rlayout_speed);   //过路费
        rlayout_park = (RelativeLayout) findViewById(R.id.rlayout_park);     //停车费
        rlayout_carry = (RelativeLayout) findViewById(R.id.rlayout_carry);   //装卸费
        rlayout_discountsAmount = (RelativeLayout) findViewById(R.id.rlayout_discountsAmount);//优惠金额

        mChangeEndAddress = (TextView) findViewById(R.id.mChangeEndAddress);
        btReceipt = (Button) findViewById(R.id.bt_receipt);
        llayout_btn = (LinearLayout) findViewById(R.id.llayout_btn);

        // The status hint and the changed-destination link both open TrackHtmlActivity for this
        // order.
        btComment.setOnClickListener(this);
        mImagDriverTel.setOnClickListener(this);
        mChangeEndAddress.setOnClickListener(this);
        btReceipt.setOnClickListener(this);
        mOrderStaustTitleHint.setOnClickListener(this);

    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Uses the caller's title when one is given, otherwise the default detail title.
        String title = getIntent().getStringExtra("orderDetailTitle");
        if (StringUtil.isEmpty(title)) {
            toolbar_title.setText(getResources().getString(R.string.OrderDetailTitle));
        } else {
            toolbar_title.setText(title);
        }
        orderNum = getIntent().getStringExtra("orderNum");
        // Missing "action" means 0, an ordinary open, so back navigation only finishes the page.
        actionActivity = getIntent().getIntExtra("action", 0);
    }

    /**
     * @param action   跳转过来的状态   注意：1、表示是在创建完成订单后跳转到订单详情，0：表示是普通跳转过来的。
     */
    public static void actionActivity(Context context, String orderNum, int action, String title) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start the page from a Context that is not an
        // Activity. For example, after creating an order pass action 1 so that back returns home.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("action", action);
        intent.putExtra("orderDetailTitle", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the page reflect changes made on pages opened from here,
        // such as payment, rating or receipt.
        getOderDetail();
    }

    @Subscribe //接收更新推送PaySucceedChangedOrderDetailEven
    public void onEventUpdataDetail(EventPaySucceedChangedOrderDetailEven even) {
        Log.i(TAG, "接收更新推送PaySucceedChangedOrderDetailEven");
        // The event's order number replaces the current one before reloading, so the page may
        // switch to a different order.
        orderNum = even.getOrderNum();
        getOderDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_receipt:
                ReceiptActivity.actionActivity(this, orderNum);
                break;

            case R.id.bt_comment:// 确认收货 / 去支付 / 去评价
                // Does nothing until the detail has loaded.
                if (detail == null) {
                    break;
                }
                // Status 13 is the awaiting-receipt state that setOngoingDataViewShow labels
                // "确认收货" or "去支付".
                if (13 == detail.getStatus()) {
                    if (!isNetRequestsFlag) {
                        // Blocks a second confirmation dialog from repeated taps. The dialog's
                        // "稍后确认" path, the unpaid branch and a failed confirmation clear it again.
                        isNetRequestsFlag = true;

                        if (detail.getIsPay()) {
                            // Pay type 1 gets index 0, the plain confirmation text. Every other
                            // pay type gets index 1, whose text warns that the freight will go to
                            // the driver's account.
                            if (detail.getPayType() == 1) {
                                getConfirmationGood(0);
                            } else {
                                getConfirmationGood(1);
                            }
                        } else {
                            // An unpaid order goes to the payment page instead. No request is
                            // pending, so the flag is cleared at once.
                            WeiXinPayDetailsActivity.actionActivity(this, orderNum);
                            isNetRequestsFlag = false;
                        }
                    }
                } else if (17 == detail.getStatus() && detail.getIsComment() == 0) {
                    // 跳转评论界面
                    Intent pj = new Intent(this, AppraiseActivity.class);
                    // Only a completed order (17) that is not yet rated opens the rating page.
                    // Request code 104 is matched in onActivityResult to mark the button as rated.
                    pj.putExtra("orderNum", orderNum);
                    pj.putExtra("payType", detail.getPayType());
                    startActivityForResult(pj, 104);
                }
                break;

            case R.id.mOrderStaustTitleHint:
                TrackHtmlActivity.actionActivity(this, orderNum);
                break;
            case R.id.mImagTel://司机电话
                // ACTION_DIAL opens the dialer with the driver's number filled in and does not
                // place the call.
                Intent tel = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mDriverTel);
                tel.setData(data);
                startActivity(tel);

                break;

            case R.id.mChangeEndAddress:
                TrackHtmlActivity.actionActivity(this, orderNum);
                break;
        }
    }

    /**
     * 返回按钮的界面跳转
     */
    @Override
    protected void onNavigationBtnClicked() {
        // 从创建订单跳转过来时回到首页
        if (actionActivity == EXTR_CREATE) {
            // These two events are posted before HomeActivity starts, so list and tab subscribers
            // can update. finish() then runs on both paths.
            EventBus.getDefault().post(new EventUpdatsList());
            EventBus.getDefault().post(new EventOrderCheckMainId(1));
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The menu action depends on status: 0 is an owner cancel, 5 is a cancel after a driver
        // accepted, 17 is an invoice request. Other statuses do nothing, but the click still
        // counts as handled.
        if (detail.getStatus() == 0) {// 取消订单
            ordersOwnerCancelDialog();
        } else if (5 == detail.getStatus()) {// 司机已接单时取消订单
            ordersCancelDialog();
        } else if (17 == detail.getStatus()) { // 申请发票
            // "Y" marks an order that already has an invoice request, so only a toast is shown.
            if ("Y".equals(detail.getIsGetOrderBill())) {
                ToastUtils.showToastShort(this, "已经申请过发票了");
            } else {
                Intent intent = new Intent(this, ApplyInvoiceActivity.class);
                intent.putExtra("orderNum", orderNum);
                // The total is passed as a String. Request code 106 lets onActivityResult clear
                // the menu when the invoice page returns RESULT_OK.
                intent.putExtra("price", String.valueOf(detail.getAmount()));
                startActivityForResult(intent, 106);
            }
        }
        return true;
    }

    /**
     * 司机已接单时取消订单
     */
    public void ordersCancelDialog() {
        // Used for status 5. onCancelClick, not onOkClick, is the callback that goes on to
        // cancelOrConfirmOrder. onOkClick only closes the dialog.
        dialog = LabelDialog.makeDialog(this, "我是56",
                "司机可能正赶往装货地，请与司机电话联系沟通好。是否确认要取消订单？", "点错了",
                "确定取消", new LabelDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                        cancelOrConfirmOrder();
                    }
                });
        dialog.show();
    }

    /**
     * 订单货主取消 的操作
     */
    public void ordersOwnerCancelDialog() {
        // Same callback wiring as ordersCancelDialog, with a shorter message, used for status 0.
        dialog = LabelDialog.makeDialog(this, "我是56",
                "是否确认要取消订单？", "点错了",
                "确定取消", new LabelDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                        cancelOrConfirmOrder();
                    }
                });
        dialog.show();
    }

    /**
     * 取消订单
     */
    private void cancelOrConfirmOrder() {
        // The signature is the MD5 of the Base64 of "token:time", where time is the current
        // millisecond count. That time is also written into the static ContantTime.time.
        String account = spHelper.getStringData("account", "");
        String token = spHelper.getStringData("token", "");
        ContantTime.time = System.currentTimeMillis() + "";
        String data = null;
        try {
            data = Base64.encodeToString((token + ":" + ContantTime.time).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // trim() strips the line break that Base64.DEFAULT appends, so the MD5 covers only the
        // encoded text.
        String sign = MD5Utils.getMD5(data.trim());
        String version = null;
        try {
            // versionName is sent with the request and stays null if the package lookup throws.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        OrderAPISingleton.getInstance().getOwnerCancel(account, orderNum, token,
                sign, version, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        // Code.DYCG is the success code. What happens next depends on the status
                        // held in `detail`: status 0 disables the button in place, status 5 opens
                        // the cancel explanation page.
                        if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                            if (detail.getStatus() == 0) {
                                EventBus.getDefault().post(new EventUpdatsList());
                                ToastUtils.showToastShort(OrderDetailActivity.this, "取消订单成功");
                                btComment.setText("取消订单");
                                btComment.setEnabled(false);
                                btComment.setVisibility(View.VISIBLE);
                            } else if (5 == detail.getStatus()) {
                                CancelOrderExplainActivity.actionActivity(OrderDetailActivity.this, orderNum);
                            }
                        } else {
                            ToastUtils.showToastShort(OrderDetailActivity.this, jsonResponse.msg);
                        }
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        ToastUtils.showToastShort(OrderDetailActivity.this, "网络有误");
                    }
                });
    }

    /**
     * 去确认收货
     */
    private void goConfirmationOrder() {
        // Same signing steps as cancelOrConfirmOrder: MD5 of the trimmed Base64 of token and
        // millisecond time.
        String account = spHelper.getStringData("account", "");
        String token = spHelper.getStringData("token", "");
        ContantTime.time = System.currentTimeMillis() + "";
        String data = null;
        try {
            data = Base64.encodeToString((token + ":" + ContantTime.time).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sign = MD5Utils.getMD5(data.trim());
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        OrderAPISingleton.getInstance().getConfirmFinishOwnerOrder(account, orderNum, token,
                sign, version, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        // On success the page moves to the completed state locally: status 17, the
                        // invoice menu and the rating page. Because the status is now 17, a later
                        // tap on bt_comment takes the rating branch instead of the confirm branch.
                        if (jsonResponse.code.equals(Code.DYCG)) {
                            btComment.setText("评价");
                            btComment.setVisibility(View.VISIBLE);
                            detail.setStatus(17);

                            setUpMenu(R.menu.menu_order_bill);
                            ToastUtils.showToastShort(OrderDetailActivity.this, "确认完成,您现在可以进行评论和申请发票了~");
                            AppraiseActivity.actionActivity(OrderDetailActivity.this, orderNum, detail.getPayType());
                        } else {
                            ToastUtils.showToastShort(OrderDetailActivity.this, jsonResponse.msg + "");
                            // A rejected confirmation clears the flag so the user can tap "确认收货"
                            // again.
                            isNetRequestsFlag = false;
                        }
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        ToastUtils.showToastShort(OrderDetailActivity.this, "网络有误");
                        isNetRequestsFlag = false;
                    }
                });
    }

    /**
     * 订单详情
     */
    private void getOderDetail() {
        String account = spHelper.getStringData("account", "");
        // Only the account and order number are sent. The response is decoded into OrderDetail
        // before the code is checked.
        OrderAPISingleton.getInstance().getOrderDetails(account, orderNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                OrderDetail orderDetail = jsonResponse.getData(OrderDetail.class);
                Log.i("lina", "jsonResponse---->" + jsonResponse.toString());
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    // The three fill methods run in this order because the later ones overwrite
                    // the button, hint, title and insurance row for completed (17) and cancelled
                    // (1) orders.
                    detail = orderDetail;
                    setOngoingDataViewShow(detail);            //进行中
                    setAccomplishDataViewShow(detail);        //已经完成
                    setCancelDataViewShow(detail);              //取消界面显示
                } else {
                    ToastUtils.showToastShort(OrderDetailActivity.this, "" + jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(OrderDetailActivity.this, "网络有误");
            }
        });
    }


    /**
     * 进行中的显示
     */
    private void setOngoingDataViewShow(OrderDetail detail) {
        // Money is shown with exactly two decimals, for example 12.5 as "12.50" and 3 as "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        // The chained checks come down to status == 13. Only awaiting-receipt orders get their
        // button changed here.
        if (0 != detail.getStatus() && 5 != detail.getStatus() && 9 != detail.getStatus()
                && 13 == detail.getStatus()) { //待收货
            // A paid order with pay type 3, 6 or 1 gets "确认收货" and a hint filled with the system
            // confirmation time.
            if ((3 == detail.getPayType() || 6 == detail.getPayType() || 1 == detail.getPayType()) && detail.getIsPay()) {
                btComment.setVisibility(View.VISIBLE);
                btComment.setText("确认收货");
                btComment.setEnabled(true);
                mOrderStaustTitleHint.setVisibility(View.VISIBLE);
                mOrderStaustTitleHint.setText(Html.fromHtml(getString(R.string.OrderDetailAffirmStatusTitleHint, detail.getSysConfirmTime())));
                llayout_btn.setVisibility(View.VISIBLE);
            } else if (1 == detail.getPayType() && !detail.getIsPay()) {
                // An unpaid cash order (type 1) hides the button row entirely, because there is
                // nothing to do in the app.
                llayout_btn.setVisibility(View.GONE);
                toolbar_title.setText("订单详情");
            } else {
                // Any other awaiting order falls through to "去支付", which onClick sends to the
                // payment page because the order is unpaid.
                btComment.setVisibility(View.VISIBLE);
                btComment.setText("去支付");
                btComment.setEnabled(true);
                llayout_btn.setVisibility(View.VISIBLE);
            }
        }

        tvOrderNum.setText("订单编号：" + detail.getOrderNum());
        tvDriver.setText(detail.getDriverName());
        mDriverTel = detail.getDriverTel();

        tvCarNum.setText(detail.getCarNum() + "");   //车牌号

        //货物信息
        if (StringUtil.isEmpty(detail.getGoodsName())) {
            // The goods row is hidden when the name is empty, otherwise it shows the name.
            rlayout_goodsName.setVisibility(View.GONE);
        } else {
            rlayout_goodsName.setVisibility(View.VISIBLE);

            tvHWXX.setText(detail.getGoodsName());
        }

        String weight_unit = "";
        String volume_unit = "";

        // The size row is hidden only when both weight and volume are empty. Weight "2" with
        // volume "3" shows "2吨 3方", and weight alone shows "2吨 ".
        if (StringUtil.isEmpty(detail.getGoodsWeight()) && StringUtil.isEmpty(detail.getGoodsVolume())) {
            rlayout_unit.setVisibility(View.GONE);//货物大小
        } else {
            rlayout_unit.setVisibility(View.VISIBLE);//货物大小

            if (!StringUtil.isEmpty(detail.getGoodsWeight())) {
                weight_unit = detail.getGoodsWeight().concat("吨 ");

            }
            if (!StringUtil.isEmpty(detail.getGoodsVolume())) {
                volume_unit = detail.getGoodsVolume().concat("方");
            }
            tvHWZL.setText(weight_unit + volume_unit);
        }


        //付款方式
        String payer_S = null;
        // Payer 1 means paying at dispatch and 2 at delivery. Pay types 3, 6 and 1 add their
        // suffix, and any other type leaves tvFKFS as it was.
        if (detail.getPayer() == 1) {
            payer_S = "发货时付款";
        } else if (detail.getPayer() == 2) {
            payer_S = "收货时付款";
        }
        if (3 == detail.getPayType()) {
            tvFKFS.setText(payer_S + "(余额支付)");
        } else if (6 == detail.getPayType()) {
            tvFKFS.setText(payer_S + "(微信支付)");
        } else if (1 == detail.getPayType()) {
            tvFKFS.setText(payer_S + "(现金支付)");
        }

        //保险
        rlSafe.setVisibility(detail.getInsurance() > 0 ? View.VISIBLE : View.GONE);
        // The insurance fee is printed as the raw number, without the two-decimal format used for
        // the other amounts.
        tvSafe.setText("￥" + detail.getInsurance());    //保险费

        // Any non-zero coupon is shown as a deduction, for example 5 as "-￥5.00".
        if (detail.getCouponAmount() != 0) {
            rlayout_coupon.setVisibility(View.VISIBLE);
            tvYHJ.setText("-￥" + df.format(detail.getCouponAmount()));//优惠券抵减
        } else {
            rlayout_coupon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getOtherServicesDesc())) {
            // The remark joins the service description with getOServices, separated by a space.
            tvBZ.setText("备注：" + detail.getOtherServicesDesc() + " " + detail.getOServices());    //备注
        } else {
            tvBZ.setVisibility(View.GONE);
        }
        // tvZFY shows the order amount and tvPrice the base amount, both in two-decimal form.
        tvZFY.setText("￥" + df.format(detail.getAmount()));    //总费用

        tvPrice.setText("￥" + df.format(detail.getBaseAmount()));
        // The vehicle line reads "carName-category", or just the car name when no category is set.
        if (TextUtils.isEmpty(detail.getCategory())) {
            tvXYCX.setText(detail.getCarName());
        } else {
            tvXYCX.setText(detail.getCarName() + "-" + detail.getCategory());
        }

        setOrderDetailAddressData(detail);

        //其他服务
        if (StringUtil.isEmpty(setOrderDetailServiceData(detail))) {
            // An empty service string hides the row. Otherwise the string is built a second time
            // to fill tvQTFW.
            rlayout_servers.setVisibility(View.GONE);
        } else {
            tvQTFW.setText(setOrderDetailServiceData(detail));
        }

        //-----小费-----
        if (detail.getTip() == 0) {
            // A tip of 0 hides the tip row.
            rlayout_tip.setVisibility(View.GONE);
        } else {
            tvTip.setText("￥" + df.format(detail.getTip()));
        }

        if (detail.getIsPay()) {
            tvIsPay.setText("已支付");
        } else {
            tvIsPay.setText("未支付");
        }

        // 返点金额: 1:返点,需要减--->>>
        if (detail.getReliefAmount() > 0) {
            // Only a positive rebate is shown, as a deduction with a minus sign.
            rlayout_breduce.setVisibility(View.VISIBLE);
            tvReduce.setText("-￥" + df.format(detail.getReliefAmount()));
        } else {
            rlayout_breduce.setVisibility(View.GONE);
        }

        if (detail.isDestinationChanged()) {
            // The link is shown only when the destination was changed, and it opens the track
            // page.
            mChangeEndAddress.setVisibility(View.VISIBLE);
        } else {
            mChangeEndAddress.setVisibility(View.GONE);
        }

        // The wait, discount, toll, parking and loading fees each get a row only when positive. A
        // value of 0 or less hides the row.
        if (detail.getWaitFee() > 0) {
            rlayout_await.setVisibility(View.VISIBLE);
            mAwait.setText("￥" + df.format(detail.getWaitFee()));
        } else {
            rlayout_await.setVisibility(View.GONE);
        }

        if (detail.getDiscountsAmount() > 0) {
            rlayout_discountsAmount.setVisibility(View.VISIBLE);
            mDiscountsAmount.setText("￥" + df.format(detail.getDiscountsAmount()));
        } else {
            rlayout_discountsAmount.setVisibility(View.GONE);
        }
        if (detail.getTollAmount() > 0) {
            rlayout_speed.setVisibility(View.VISIBLE);
            mSpeed.setText("￥" + df.format(detail.getTollAmount()));
        } else {
            rlayout_speed.setVisibility(View.GONE);
        }

        if (detail.getParkAmount() > 0) {
            rlayout_park.setVisibility(View.VISIBLE);
            mPark.setText("￥" + df.format(detail.getParkAmount()));
        } else {
            rlayout_park.setVisibility(View.GONE);
        }

        if (detail.getTruckageAmount() > 0) {
            rlayout_carry.setVisibility(View.VISIBLE);
            mCarry.setText("￥" + df.format(detail.getTruckageAmount()));
        } else {
            rlayout_carry.setVisibility(View.GONE);
        }
    }

    /**
     * 已经完成
     */
    private void setAccomplishDataViewShow(OrderDetail item) {
        // Status 17 is the completed state. It hides the call icon and sender contact, switches
        // the title and menu, and sets the button by rating state.
        if (17 == item.getStatus()) {
            mImagDriverTel.setVisibility(View.GONE);//拨打电话
            tvStartContect.setVisibility(View.GONE);

            // Completion type 2 shows a formatted resource hint and 1 a plain "confirmed receipt"
            // hint. Any other type hides the hint.
            if (detail.getCompleteType() == 2) {
                mOrderStaustTitleHint.setVisibility(View.VISIBLE);
                mOrderStaustTitleHint.setText(Html.fromHtml(getString(R.string.OrderDetailAccomplishStatusTitleHint)));
            } else if (detail.getCompleteType() == 1) {
                mOrderStaustTitleHint.setVisibility(View.VISIBLE);
                mOrderStaustTitleHint.setText("您已确认收货，点击查看订单轨迹");
            } else {
                mOrderStaustTitleHint.setVisibility(View.GONE);
            }
            //保险
            rlSafe.setVisibility(detail.getInsurance() > 0 ? View.VISIBLE : View.GONE);
            tvSafe.setText("￥" + detail.getInsurance());    //保险费

            //已完成
            setUpMenu(R.menu.menu_order_bill);
            llayout_btn.setVisibility(View.VISIBLE);
            toolbar_title.setText("已完成");

            // isComment 1 greys out a disabled "已评价". Otherwise an enabled orange "评价司机" leads
            // onClick to the rating page.
            if (1 == item.getIsComment()) {
                btComment.setText("已评价");
                btComment.setEnabled(false);
                btComment.setVisibility(View.VISIBLE);
                btComment.setBackgroundColor(getResources().getColor(R.color.gray_cccccc_color));

            } else {
                btComment.setText("评价司机");
                btComment.setEnabled(true);
                btComment.setVisibility(View.VISIBLE);
                btComment.setBackgroundColor(getResources().getColor(R.color.base_orange_color));
            }
        }
    }

    /**
     * 货主取消
     */
    private void setCancelDataViewShow(OrderDetail item) {
        //用户已取消订单
        if (1 == item.getStatus()) {
            // Status 1 is a cancelled order. The button is disabled and greyed, and the driver row
            // is removed only when no driver phone number is present.
            tvStartContect.setVisibility(View.GONE);

            btComment.setText("用户已取消订单");
            btComment.setEnabled(false);
            btComment.setBackgroundColor(getResources().getColor(R.color.gray_cccccc_color));
            mImagDriverTel.setVisibility(View.GONE);
            if (StringUtil.isEmpty(item.getDriverTel())) {
                findViewById(R.id.view_driver).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 待收货时弹出确认收货对话框，index 为 0 时是现金支付
     */
    private void getConfirmationGood(int index) {
        // Both dialogs act the same and differ only in wording. Index 0, for cash, omits the line
        // about paying the driver. Confirming sends the request, and "稍后确认" releases the flag.
        if (index == 0) {
            LabelDialog.makeDialog(this, "提示", "您确认司机已将货物安全送达吗？", "确认收货", "稍后确认", new LabelDialog.onDialogListener() {
                @Override
                public void onOkClick() {
                    // Confirming sends the request. isNetRequestsFlag is cleared only if it fails.
                    goConfirmationOrder();
                }

                @Override
                public void onCancelClick() {
                    isNetRequestsFlag = false;
                }
            }).show();
        } else {
            LabelDialog.makeDialog(this, "提示", "您确认司机已将货物安全送达吗？点击确认收货，运费将打到司机账户。", "确认收货", "稍后确认", new LabelDialog.onDialogListener() {
                @Override
                public void onOkClick() {
                    // Confirming sends the request. The flag stays set unless the request fails.
                    goConfirmationOrder();
                }

                @Override
                public void onCancelClick() {
                    isNetRequestsFlag = false;
                }
            }).show();
        }
    }

    /**
     * 填充订单详情  其他服务
     */
    private String setOrderDetailServiceData(OrderDetail detail) {
        // "Z" in the basic-service code adds loading help and "R" adds returning the receipt. A
        // positive return-money amount is appended last. Code "Z" alone yields " 协助装卸 ", and
        // nothing at all yields "", which the caller treats as hiding the row.
        StringBuffer buffer = new StringBuffer();
        if (!StringUtil.isEmpty(detail.getServiceBasic())) {
            if (detail.getServiceBasic().contains("Z")) {
                buffer.append(" 协助装卸 ");
            }
            if (detail.getServiceBasic().contains("R")) {
                buffer.append(" 需带回单 ");
            }
        }
        if (detail.getOtherServiceBackmoney() > 0) {
            buffer.append(" 需带回款" + detail.getOtherServiceBackmoney() + "元");
        }
        return buffer.toString();
    }

    /**
     * 填充地址信息
     */
    private void setOrderDetailAddressData(OrderDetail detail) {

        String start_address;

        // The place name is used when present, otherwise the full address. A custom address is
        // added in parentheses, so name "A" with custom "B" shows "A(B)".
        if (TextUtils.isEmpty(detail.getStart().getAddressName())) {
            start_address = detail.getStart().getAddress();
        } else {
            start_address = detail.getStart().getAddressName();
        }

        if (TextUtils.isEmpty(detail.getStart().getCustomAddress())) {
            tvStart.setText(start_address);
        } else {
            tvStart.setText(start_address + "(" + detail.getStart().getCustomAddress() + ")");
        }

        // A missing contact name becomes "", so the line starts with a space and the phone number.
        String startRM = TextUtils.isEmpty(detail.getStart().getContactor()) ? "" : detail.getStart().getContactor();

        String end_address;
        if (TextUtils.isEmpty(detail.getEnd().getAddressName())) {
            end_address = detail.getEnd().getAddress();
        } else {
            end_address = detail.getEnd().getAddressName();
        }

        if (TextUtils.isEmpty(detail.getEnd().getCustomAddress())) {
            tvEnd.setText(end_address);
        } else {
            tvEnd.setText(end_address + "(" + detail.getEnd().getCustomAddress() + ")");
        }


        // The end contact's phone is blanked when empty. The start contact's phone is used as
        // returned.
        tvStartContect.setText(startRM + " " + detail.getStart().getTel());
        String endRM = TextUtils.isEmpty(detail.getEnd().getContactor()) ? "" : detail.getEnd().getContactor();
        String endTel = TextUtils.isEmpty(detail.getEnd().getTel()) ? "" : detail.getEnd().getTel();
        tvEndContect.setText(endRM + " " + endTel);
        // Clearing first is needed because this runs on every reload. Without it the waypoint rows
        // would pile up.
        layoutVia.removeAllViews();
        for (OrderAddress item : detail.getWayPoints()) {
            // One row is inflated per waypoint in list order, with the same name, address and
            // parentheses rule as start and end.
            View viewItem = LayoutInflater.from(this).inflate(R.layout.layout_tj, null);
            TextView tvAddress = (TextView) viewItem.findViewById(R.id.tv_tjdd);
            String point;

            if (TextUtils.isEmpty(item.getAddressName())) {
                point = item.getAddress();
            } else {
                point = item.getAddressName();
            }

            if (TextUtils.isEmpty(item.getCustomAddress())) {
                tvAddress.setText(point);
            } else {
                tvAddress.setText(point + "(" + item.getCustomAddress() + ")");
            }

            String waypointName = TextUtils.isEmpty(item.getContactor()) ? "" : item.getContactor();
            String waypointTel = TextUtils.isEmpty(item.getTel()) ? "" : item.getTel();
            ((TextView) viewItem.findViewById(R.id.tv_tjddlx)).setText(waypointName + " " + waypointTel);
            // The delete button in the shared row layout is hidden because waypoints here are
            // read-only.
            viewItem.findViewById(R.id.ibt_delete).setVisibility(View.GONE);
            layoutVia.addView(viewItem);
        }
    }


    @Subscribe
    public void onEventRedPacketGo(RedPacketGo event) {
        // A RedPacketGo event simply closes this page.
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 申请发票
        if (requestCode == 106 && resultCode == RESULT_OK) {
            // After a successful invoice request the menu is cleared so it cannot be offered again
            // before the next reload.
            toolbar.getMenu().clear();
        }
        if (requestCode == 104 && resultCode == RESULT_OK) {
            // A successful rating marks the button as rated without waiting for the onResume
            // reload.
            btComment.setText("已评价");
            btComment.setEnabled(false);
            toolbar_title.setText("已完成");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventPaySuccess(EventWeiXinPaySuccessOrders event) {
        // A WeChat payment success event reloads the order, as the "com.belredor.deliveryuser.pay"
        // broadcast does.
        getOderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in setUpView.
        unregisterReceiver(receiver);
    }

}
