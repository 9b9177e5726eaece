/*
 * Runs a two-page car-booking screen. The first fragment fills the shared public fields, and
 * next() flips the ViewFlipper to an order-confirmation fragment, which submits the order through
 * ljxd. ljxd turns the stops into a pipe-separated path and posts the order. On success a dialog
 * opens the order details. A low-balance reply chains getWalletResidualPayment, getPay and the
 * payment SDK, whose outcome comes back through onActivityResult. index records the visible page,
 * so the back button and back key step back before finishing; orderNum and grossFreight carry
 * state from ljxd into the later callbacks.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.PayModel;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.wallet.BusinessPay;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderDetailActivity;
import com.belredor.deliveryuser.ui.order.OrderListfgActivity;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 平台物流-预约用车
 */

@SuppressLint("SimpleDateFormat")
public class ReserveCarMainActivity extends BaseActivity implements
        Init {
    private final static String URL_LJXD = Config.namesPace + "createOrder.action";
    private final static String URL_WALLET = Config.namesPace + "myWallet.action";
    /**
     * 0 means the first page and 1 the confirmation page. Only next() and back() change it, and
     * both back handlers read it to choose between stepping back and leaving the screen.
     */
    private int index = 0;
    private ViewFlipper vf;
    /**
     * The public fields from here through sDesc are read by ljxd when it builds the request. date
     * must be set before ljxd runs, because it is formatted outside any try block.
     */
    public String useDate;
    public Date date;
    public String carId;
    public String passbyNum;
    /**
     * Each entry becomes one "$"-separated segment of the path parameter, in list order. initData
     * creates the list empty.
     */
    public List<SearchLocation> listLocation;
    public String goodPrice;
    public String services;
    public double kilos = 0;
    public double totalPrice;
    public String counpUseType;
    public String couponsID;
    public String couponsNumber;
    public String sDesc;
    /**
     * Set only when createOrder succeeds. onActivityResult uses whether it is empty to tell a
     * wallet top-up made before any order from a payment for an existing order.
     */
    private String orderNum;
    private SPHelperUtils sp;
    /**
     * Parsed by ljxd from its string argument. getWalletResidualPayment subtracts the wallet
     * balance from it to size the top-up.
     */
    private float grossFreight; // 总运费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.reservation_car_main_activity);
        initViews();
        initData();
    }

    /**
     * The order-list icon starts hidden. Only back() shows it again.
     */
    public void initViews() {
        vf = (ViewFlipper) findViewById(R.id.vf);

        ivRight.setImageResource(R.drawable.my_order);
        ivRight.setVisibility(View.GONE);
        setListener();
    }

    public void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the first page the toolbar back button leaves through doFinish. Otherwise it
                // returns to the first page.
                if (index == 0) {
                    doFinish();
                } else {
                    back();
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderListfgActivity.class);
                // onActivityResult reacts only to request code 103, so returning from the order
                // list just reaches the super call.
                startActivityForResult(intent, 1000);
                doOverridePendingTransition();
            }
        });
    }

    /**
     * sp is created here and ljxd reads the account from it, so this must run before any
     * submission.
     */
    public void initData() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_usecar,
                        new ReserveCarFragment()).commit();
        listLocation = new ArrayList<SearchLocation>();
        sp = SPHelperUtils.make(activity);
    }

    public void setActiTitle(String strTitle) {
        tvTitle.setText(strTitle);
    }

    /**
     * Each call replaces layout_ljxd with a new confirmation fragment before flipping, so that
     * page starts from a fresh instance every time.
     */
    public void next() {
        ivRight.setVisibility(View.GONE);
        index = 1;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_ljxd,
                        new ReserveCarPerfectOrderInfoFragment()).commit();
        vf.showNext();
    }

    /**
     * The title is reset because the confirmation page can change it through setActiTitle.
     */
    private void back() {
        ivRight.setVisibility(View.VISIBLE);
        index = 0;
        tvTitle.setText("预约用车");
        vf.showPrevious();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. On the first page it finishes with a slide-out
        // animation; on the second it only steps back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (index == 1) {
                back();
            } else {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the order. grossFreight is parsed first, so a non-numeric value throws before the
     * loading indicator appears.
     */
    public void ljxd(final String goodPrice, final String payType, final String couponId, final String tip, final String isInsurance, final String isFavourite, float couponValue, final String grossFreight) {
        this.grossFreight = Float.parseFloat(grossFreight);
        showLoading();

        String path = "";
        StringBuffer sb = new StringBuffer();
        try {
            // Each stop appends eight values, each followed by "|", and then "$". One stop gives
            // "Li|138|Home|113.5|22.2|P|C|D|$".
            for (SearchLocation item : listLocation) {
                sb.append(item.strContectName).append("|").append(item.strContectPhone).append("|").append(item.name).append("|").append(item.lng)
                        .append("|").append(item.lat).append("|").append(item.province).append("|").append(item.city).append("|").append(item.district)
                        .append("|").append("$");
            }
            // 去末尾的$符号
            if (!StringUtil.isEmpty(sb.toString()) && sb.toString().length() >= 2) {
                // Dropping the last two characters removes the final "|$". The example becomes
                // "Li|138|Home|113.5|22.2|P|C|D", while inner stops keep their "|$" separators. An
                // empty list sends an empty path.
                path = sb.toString().substring(0, sb.toString().length() - 2);
            } else {
                path = sb.toString();
            }
        } catch (Exception e) {
            // Any exception while building the path stops the submission with a toast, and no
            // request is sent.
            dismissLoading();
            e.printStackTrace();
            ToastUtil.showToastShort(activity, "解析路径出错");
            return;
        }

        // 创建AjaxParams实例
        AjaxParams params = new AjaxParams();
        // The phone comes from the stored account, or an empty string if none is saved.
        params.put("phone", sp.getStringData("account", "")); // 电话号码
        params.put("type", "Y"); // 类型
        params.put("carId", carId); // 车型
        params.put("path", path); // 路径
        params.put("kilos", kilos + "");
        params.put("isFavourite", isFavourite); // 是否线路收藏
        // date is formatted in the device's default time zone, for example "2024-05-01 14:30:00".
        params.put("useDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)); // 用车时间
        if (!TextUtils.isEmpty(services)) {
            params.put("services", services); // 服务
        }
        if (!TextUtils.isEmpty(sDesc)) {
            params.put("sdesc", sDesc); // 备注内容
        }
        params.put("payType", payType);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }

        params.put("tip", tip);
        // 保险
        params.put("isInsurance", isInsurance);
        // goodPrice is sent only when insurance is "Y" and a value was given; otherwise the server
        // gets just the flag.
        if ("Y".equals(isInsurance) && !TextUtils.isEmpty(goodPrice)) {
            params.put("goodPrice", goodPrice);
        }
        // 版本号
        try {
            params.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the version cannot be read, it is only logged and the order is still posted
            // without it.
            e.printStackTrace();
        }

        FinalHttp.fp.post(URL_LJXD, params, new AjaxCallBack<HttpResult>() {

            @Override
            public void onSuccess(HttpResult t) {
                if (Config.DEBUG) {
                    Log.i("DEBUG", "result:" + t.baseJson);
                }
                // A reply that is not JSON ends the flow with a toast before any parsing.
                if (!PatternUtil.isJson(t.baseJson)) {
                    ToastUtil.showToastShort(activity, "数据格式错误");
                    dismissLoading();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JsonResult<DefaultData> result = gson.fromJson(
                            t.baseJson,
                            new TypeToken<JsonResult<DefaultData>>() {
                            }.getType());
                    // orderNum is stored before the dialog opens, so the dialog and
                    // onActivityResult can both refer to it. Loading is dismissed here, so this
                    // branch returns early.
                    if (result != null && result.code == Config.DYCG) {
                        dismissLoading();
                        orderNum = result.data.orderNum;
                        ordersSeccesDialogAndTimer(orderNum);
                        return;
                    } else {
                        // Only a YYCW code whose message contains the low-balance text starts the
                        // top-up flow. Every other failure shows the server message.
                        if (result != null && result.code == Config.YYCW && result.msg.contains("余额不足")) {
                            judgeResidualPaymentNotEnoughDialog();
                        } else {
                            ToastUtil.showToastShort(activity, result.msg
                                    + "");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and control falls through to dismiss the
                    // loading indicator.
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int which, Throwable throwable) {
                // A network failure shows both the failure dialog and a toast.
                ordersNoSuccesDialog();
                Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        }, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 103 is the payment request. When an order exists, either outcome opens the order details
        // and closes this screen, so an unpaid order can still be paid from there. A wallet top-up
        // with no order yet keeps the form open for resubmit.
        if (requestCode == 103 && TextUtils.isEmpty(orderNum)) {
            ToastUtil.showToastShort(activity, resultCode == RESULT_OK ? "充值成功，请重新下单" : "充值失败");
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                ToastUtil.showToastShort(activity, "支付成功");
            } else {
                ToastUtil.showToastShort(activity, "支付失败，请在订单详细页进行支付");
            }
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("orderNum", orderNum);
            startActivity(intent);
            doFinish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 余额不足提示充值
    private Dialog dialog = null;
    /**
     * The dialog field is shared by all three dialogs. Each listener dismisses through the field,
     * so it always closes the dialog created last. The top-up button starts a balance lookup
     * before any payment.
     */
    private void judgeResidualPaymentNotEnoughDialog() {
        dialog = new DialogUtil().setCarryTitleDialog(this,"您钱包余额不足，请先充值！", "提示", "取消", "去充值", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_Btn_sure: // 取消
                        dialog.dismiss();
                        break;
                    case R.id.dialog_Btn_cancle:
                        //调用充值接口
                        getWalletResidualPayment();
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }
    private void ordersSeccesDialogAndTimer(final String message) {
        // Every button of this dialog runs the same listener: it opens the order details for
        // orderNum and closes this screen.
        dialog = new DialogUtil().setCarryTitleDialog(this,"新消息：下单成功,正在派单中，请耐心等待司机接单", "顺途物流", "确定", "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 跳到订单详情
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("orderNum",orderNum);
                startActivity(intent);
                doFinish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void ordersNoSuccesDialog() {
        // One button opens the dialer with a preset number through ACTION_DIAL, which only fills
        // in the number and does not place the call.
        dialog = new DialogUtil().setCarryTitleDialog(this,"抱歉，下单失败，请稍后再试！", "顺途物流", "疑问拨打", "确定", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_Btn_sure: // 疑问拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));  //要拨打 的电话号码
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case R.id.dialog_Btn_cancle:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }
    //获取钱包余额
    private void getWalletResidualPayment() {
        AjaxParams params = new AjaxParams();

        // Both phone and token are read from spHelper. Missing values are sent as empty strings.
        params.put("phone", spHelper.getStringData("account", "")); // 电话号码
        params.put("token", spHelper.getStringData("token", "")); //token

        FinalHttp.fp.post(URL_WALLET, params, new AjaxCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult t) {
                if (Config.DEBUG) {
                    Log.i("DEBUG", "result:" + t.baseJson);
                }
                if (!PatternUtil.isJson(t.baseJson)) {
                    ToastUtil.showToastShort(activity, "数据格式错误");
                    dismissLoading();
                    return;
                }
                Gson gson = new Gson();
                JsonResult<DefaultData> result = gson.fromJson(
                        t.baseJson,
                        new TypeToken<JsonResult<DefaultData>>() {
                        }.getType());
                if (result != null && result.code == Config.DYCG) {
                    try {
                        float _amount = result.data.amount;
                        // The shortfall is rounded up to a whole amount. With freight 25.3 and
                        // balance 10.0, 15.3 becomes 16, and that is passed to getPay.
                        int value = (int) Math.ceil(grossFreight-_amount);  //向上取整：总运费减去钱包原有金额
                        getPay(value);//去充值
                    } catch (Exception e) {
                        // A missing data object or amount is only logged, and no payment starts.
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToastShort(activity, result.msg + "");
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int which, Throwable throwable) {
                dismissLoading();
                Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }
    private final static String URL_GET_TN = Config.namesPacePay + "getTransNo.action";
    /**
     * Asks the server for a transaction number for the given whole amount, then hands the reply to
     * the payment flow. The existing onActivityResult comment treats the outcome as request code
     * 103.
     */
    private void getPay(int amount) {
        // 创建AjaxParams实例
        AjaxParams params = new AjaxParams();
        params.put("phone", spHelper.getStringData("account", ""));
        // The amount goes out as an integer string, so the 16 from the example is sent as "16".
        params.put("amount", String.valueOf(amount));
        showLoading();
        FinalHttp.fp.post(URL_GET_TN, params, new AjaxCallBack<HttpResult>() {

            @Override
            public void onSuccess(HttpResult t) {
                if (Config.DEBUG) {
                    Log.i("DEBUG", "result:" + t.baseJson);
                }
                if (!PatternUtil.isJson(t.baseJson)) {
                    ToastUtil.showToastShort(ReserveCarMainActivity.this, "数据格式错误");
                    dismissLoading();
                    return;
                }
                // 充值
                Gson gson = new Gson();
                JsonResult<PayModel> result = gson.fromJson(t.baseJson,
                        new TypeToken<JsonResult<PayModel>>() {
                        }.getType());
                if (result != null && result.code == Config.DYCG) {
                    float _payTmBean = Float.valueOf(amount);
                    // The SDK server address is built from the URL in this reply plus "/RMobPay/".
                    // It is set before BusinessPay.next so the payment uses that server.
                    InitMacauPay.setServerUrl(result.data.URL + "/RMobPay/"); // 支付服务器地址
                    BusinessPay.next(ReserveCarMainActivity.this, result);		//调取支付
                } else {
                    // A non-success code shows the server message and does not start a payment.
                    ToastUtil.showToastShort(ReserveCarMainActivity.this, result.msg
                            + "");
                }
                dismissLoading();
            }


            @Override
            public void onFailure(int which, Throwable throwable) {
                // On network failure the loading indicator is dismissed and a toast is shown, so
                // no payment screen opens.
                dismissLoading();
                Toast.makeText(ReserveCarMainActivity.this, "网络有误", Toast.LENGTH_SHORT).show();
            }
        }, 0);
    };
}
