/*
 * Lets the user choose a plate prefix from a grid, type the rest of the plate, and look up where
 * that vehicle is, paying a per-query fee when the server sets one. The search button checks the
 * plate, then getLocationInfo stores the fee and balance in fields. getLocDialog either queries at
 * once or asks for confirmation, and then queries or starts a WeChat recharge. The broadcast
 * receiver, registered in initComponent and unregistered in onDestroy, resumes the query after a
 * successful payment. A located vehicle opens a web page, after a balance payment when there is a
 * fee; failures end in a tip dialog.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.FindAPI;
import com.belredor.deliveryuser.bean.LocInfo;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.adapter.PlateNumberAdapter;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IWXPayMode;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 车辆定位页面
 */

public class CarLoctionActivity extends FrameActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    Toolbar toolbar;
    TextView tvCarNumberCity;
    EditText edCarNumber;
    LinearLayout ll_plateNumber;
    MyGridView plateNumber_gridview;
    Button selectBtn;
    private InputMethodManager imm;
    private BellatroUtil bellatroUtil;
    private PlateNumberAdapter adapter;
    /**
     * Rebuilt on every click in onClick and read by the query and payment requests and by the
     * detail-page URL.
     */
    private String carNum; //车牌和车牌号
    /**
     * Set only by a successful getLocationInfo and kept until the next one; a value of zero or
     * below means the query is free, which decides the branch in getLocDialog, getSelectCarLoc and
     * getSelectDialog.
     */
    private double locationPrice; //查询费用
    private IWXAPI iwxapi;
    /**
     * Compared with locationPrice when the user confirms the fee, to choose between paying from
     * the balance and recharging through WeChat.
     */
    private double balance; //余额
    /**
     * Failure text from the last failed location query; getSelectDialog reads it and then clears
     * it.
     */
    private String msg;
    /**
     * Cleared once a recharge order is returned or when the user confirms a recharge, and set back
     * to true when the WeChat request cannot be sent.
     */
    private boolean isRequest = true;//是否获取充值请求

    /**
     * Base address of the position detail page; customerId and plateNumber are appended as query
     * parameters before it is opened.
     */
    private String positionDetailUrl = "https://delivery.example/truck-api/tpl/order/positionDetail";
    private IntentFilter intentFilter;


    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_car_loction);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvCarNumberCity = (TextView) findViewById(R.id.tvCarNumberCity);
        edCarNumber = (EditText) findViewById(R.id.edCarNumber);
        ll_plateNumber = (LinearLayout) findViewById(R.id.ll_plateNumber);
        plateNumber_gridview = (MyGridView) findViewById(R.id.plateNumber_gridview);
        selectBtn = (Button) findViewById(R.id.selectBtn);
        setToolbar(toolbar, R.id.tvTitle, getString(R.string.car_loction));

        //动态注册广播
        intentFilter = new IntentFilter("com.belredor.deliveryuser.pay");
        // Registered with a permission string, so only senders holding that permission can deliver
        // pay results here; this must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter, "com.belredor.deliveryuser.permission.PAY_RESULT", null);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        bellatroUtil = BellatroUtil.getInstance(this);
        adapter = new PlateNumberAdapter(this);
        plateNumber_gridview.setAdapter(adapter);
        // The WeChat API must be created and the app registered here, because reqWeiXinRecharge
        // sends payment requests through iwxapi.
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER"); // 初始化微信api
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");

    }

    @Override
    protected void initListener() {
        tvCarNumberCity.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        plateNumber_gridview.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered in initComponent so that pay broadcasts no longer reach
        // a destroyed activity.
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Relies on PlateNumberAdapter storing its ViewHolder as each cell's tag; the cell's
        // prefix text becomes the chosen prefix, the grid is hidden and the soft keyboard is
        // toggled.
        PlateNumberAdapter.ViewHolder holder = (PlateNumberAdapter.ViewHolder)view.getTag();
        tvCarNumberCity.setText(holder.tvPlateCity.getText());
        ll_plateNumber.setVisibility(View.GONE);
        imm.toggleSoftInputFromWindow(edCarNumber.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onClick(View view) {
        String carNumberCity = tvCarNumberCity.getText().toString().trim();
        String carNumber = edCarNumber.getText().toString().trim();
        // Built before the switch, so even the prefix click updates it; for example, prefix text
        // "A" and typed " b12c3 " give "AB12C3" after trimming and uppercasing the typed part.
        carNum = carNumberCity + carNumber.toUpperCase();
        switch (view.getId()) {
            case R.id.tvCarNumberCity:
                ll_plateNumber.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(edCarNumber.getWindowToken(), 0);
                break;
            case R.id.selectBtn:

                // Only the typed part is checked for emptiness, so a prefix alone is rejected
                // here; the full string then goes through checkLicensePlate.
                if (StringUtil.isEmpty(carNumber)) {
                    showToast("请输入完整车牌号码");
                } else {
                    if (bellatroUtil.checkLicensePlate(carNum)) {
						getLocationInfo();
                    } else {
                        showToast("请输入正确的车牌号");
                    }
                }

                break;
        }
    }

	/**
     * 获取车辆定位信息
     *
     */
    private void getLocationInfo() {
            // The loading dialog is hidden in both callbacks.
            showLoadingDialog();
            FindAPI.getInstance().getLocationInfo(
                    preference.getLong("customerId"),
                    new ReqCallBack<String>() {

                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            hideLoadingDialog();
                            LocInfo locInfo = jsonResponse.getData(LocInfo.class);
                            // With no data the method returns, leaving the fields unchanged and
                            // showing nothing.
                            if (locInfo == null) {
                                return;
                            }
                            locationPrice = locInfo.getLocationPrice();
                            balance = locInfo.getBalance();
                            // An isEnable of 0 shows the server's description and stops the flow;
                            // any other value goes on to the fee step.
                            if (locInfo.getIsEnable() == 0) {
                                showToast(locInfo.getDesc());
                            } else {
                                getLocDialog(locInfo.getLocationPrice());
                            }

                        }

                        @Override
                        public void onReqFailed(String status, String errorMsg) {
                            hideLoadingDialog();
                            showRequestToast(status, errorMsg);
                        }
                    });
    }

    /**
     * 微信充值
     */
    private void getWXRecharge(double locPrice) {
        showLoadingDialog();
        // Asks the server for a recharge order of the fee amount; the WeChat payment result comes
        // back later through the broadcast receiver, not through this callback.
        FindAPI.getInstance().getWXRecharge(locPrice,
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        IWXPayMode iwxPayMode = jsonResponse.getData(IWXPayMode.class);
                        if (iwxPayMode != null) {
                            // WXFlag is stored as 1 before the WeChat payment is launched.
                            helperUtils.setIntData("WXFlag", 1);
                            reqWeiXinRecharge(iwxPayMode);
                            isRequest = false;
                        }
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        showToast(errorMsg);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 确认查询车辆定位信息
     */
    private void getSelectCarLoc() {
        showLoadingDialog();
        // Sends the customer id, the current plate and an empty third argument.
        FindAPI.getInstance().getSelectCarLoc(
                preference.getLong("customerId"),
                carNum,
                "",
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        LocInfo locInfo = jsonResponse.getData(LocInfo.class);
                        // A located vehicle with no fee opens the detail page at once; with a fee,
                        // getBalancePay is charged first and it opens the page; an unlocated
                        // vehicle shows the failure dialog.
                        if (locInfo != null && locInfo.isbeiDouLocation()) {
                            if (locationPrice <= 0) {
                                String url = positionDetailUrl +
                                        "?customerId=" + preference.getLong("customerId") +
                                        "&plateNumber=" + carNum;
                                FenguoUtil.openWebViewActivity(CarLoctionActivity.this, "车辆定位", url, "");
                            } else {
                                //余额支付
                                getBalancePay();
                            }
                        } else {
                            getSelectDialog();
                        }
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        hideLoadingDialog();
                        // The error is kept in msg so that, when a fee applies, getSelectDialog
                        // shows it together with the refund note; a free query only shows a toast.
                        msg = errorMsg;
                        if (locationPrice <= 0) {
                            showToast(errorMsg);
                        } else {
                            getSelectDialog();
                        }
                    }
                });
    }

    /**
     * 余额支付
     */
    private void getBalancePay() {
        showLoadingDialog();
        // Charges locationPrice to the account balance; success opens the same detail page as a
        // free query, and failure shows the failure dialog.
        FindAPI.getInstance().getBalancePay(locationPrice,
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        String url = positionDetailUrl +
                                "?customerId=" + preference.getLong("customerId") +
                                "&plateNumber=" + carNum;
                        FenguoUtil.openWebViewActivity(CarLoctionActivity.this, "车辆定位", url, "");

                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        hideLoadingDialog();
                        getSelectDialog();
                    }
                });
    }

    /**
     * 查询失败弹框
     */
    private void getSelectDialog() {
        String context;
        // Chooses the message: with a fee of 2.0 and msg "timeout" the dialog shows "timeout"
        // followed by the refund note; with a fee but empty msg it shows the generic text plus the
        // refund note; with no fee it shows the generic text only.
        if (locationPrice > 0) {
            if (!StringUtil.isEmpty(msg)) {
                context = msg + "，查询费用已退回账户余额，请点击钱包查看!";
            } else {
                context = "未获取到车辆定位！请稍后再试。\n查询费用已退回账户余额，请点击钱包查看!";
            }
        } else {
            context = "未获取到车辆定位！请稍后再试。";
        }
        // Cleared before showing, so a later dialog does not reuse an old server error.
        msg = "";
        TipsDialog.makeDialog(CarLoctionActivity.this, "提示", context,
                "我知道",
                new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {

                    }

                    @Override
                    public void onCancelClick() {
                    }
                })
                .show();
    }

    /**
     * 查询费用确认弹框
     */
    private void getLocDialog(final double locPrice) {
        // A fee of zero or below skips confirmation and queries directly.
        if (locPrice <= 0) {
            getSelectCarLoc();
        } else {
            String content = "本次查询将收取" + bellatroUtil.subZeroAndDot(locPrice) + "信息费";
            TipsDialog.makeDialog(CarLoctionActivity.this, "提示", content,
                    "是", "否",
                    new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            // Uses the stored fee, which is the same value passed in from
                            // getLocationInfo; for example, a fee of 5 with a balance of 3 starts
                            // a recharge of 5, while a fee of 3 with a balance of 3 queries
                            // straight away.
                            if (locationPrice > balance) {
                                if (isRequest) {
                                    isRequest = false;
                                }
                                getWXRecharge(locPrice);
                            } else {
                                getSelectCarLoc();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    })
                    .show();
        }
    }

    /**
     * 调起微信充值
     */
    private void reqWeiXinRecharge(IWXPayMode iwxPayInfo) {
        PayReq request = new PayReq();
        // Every PayReq field comes from the server's order except packageValue, which is the fixed
        // value WeChat app payments expect.
        request.appId = iwxPayInfo.getAppid();
        request.partnerId = iwxPayInfo.getPartnerid();
        request.prepayId = iwxPayInfo.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = iwxPayInfo.getNoncestr();
        request.timeStamp = iwxPayInfo.getTimestamp();
        request.sign = iwxPayInfo.getSign();

        // sendReq returning false means the WeChat app was not started, so isRequest is reset and
        // a toast is shown.
        boolean isPay = iwxapi.sendReq(request);
        if (!isPay) {
            isRequest = true;
            showToast("该订单已经支付成功,请联系客服:400-000-0000");
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing payResult extra is ignored; text containing the success phrase resumes the
            // location query, and any other text is shown to the user in a dialog.
            final String payResult = intent.getStringExtra("payResult");
            if (payResult == null) {
                return;
            }
            if (payResult.contains("支付成功")) {
                //查询车辆定位
                getSelectCarLoc();
            } else {
                TipsDialog dialog = new TipsDialog(CarLoctionActivity.this, "提示", payResult, "确定");
                dialog.setDialogListener(new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                dialog.show();
            }
        }

    };

}
