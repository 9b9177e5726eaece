/*
 * Collects the final details of a reserved-car order, shows a running total and hands the chosen
 * values to the host ReserveCarMainActivity's ljxd method to place the order. onContentCreate
 * binds the views, copies the start and end stops, distance, base fare and any carried-in coupon
 * from the host, then wires the listeners. The price shown is rebuilt by getTotal from shared
 * fields: balanceFree, tip, bxfy, the coupon in coupon or couponsNumb, payFlag/payType, and
 * rewardStatus/amount. rewardStatus and amount come from getRewardStatus, which replies
 * asynchronously and reruns getTotal when payFlag is 2. On submit, the displayed price text is
 * what gets sent.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseFragment;
import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.Coupon;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.function.bellatroGoods.login.ProtocolActivity;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.CouponActivity;
import com.belredor.deliveryuser.ui.mine.information.OftenDriverListActivity;
import com.belredor.deliveryuser.ui.usecar.adapter.PayTypeAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.PreciseCompute;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.utils.XLinearLayout;
import com.belredor.deliveryuser.view.DialogNormal;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 预约用车-完善订单信息
 *
 */
@SuppressLint("SimpleDateFormat")
public class ReserveCarPerfectOrderInfoFragment extends BaseFragment implements Init,View.OnClickListener {
    private CheckBox cb_oftenDriver = null;// 添加常用司机
    private TextView tvStartAd;// 起始点
    private EditText etHWJG;// 货物价格
    private EditText etTip;// 小费;
    private TextView tvEndAd;// 结束点
    private ImageButton ibtDelete;// 删除优惠券
    private TextView tvStartTel;// 起始点电话
    private TextView tvEndTel;// 结束点电话
    private TextView tvFKFS;// 付款方式
    private Button btLJXD, spPayType;// 立即下单
    private TextView tvYHJ;// 优惠券
    private TextView tvFYMX;// 费用明细
    private TextView tvZLC;// 总里程
    private TextView tvPrice;// 订单费用
    private CheckBox cb;// 是否保价
    private CheckBox cbYSXY;// 运输协议
    private DialogNormal dialogNormal;
    private XLinearLayout mInputScrollView;
    private ImageView ivDelete;
    /**
     * Set only when the keyboard hides (parsed from etTip) or when ivDelete clears it. Typing
     * alone does not change it.
     */
    private float tip = 0;// 小费
    private ImageView ivCancel;
    private TextView tv_RoleHint, tvRole;
    /**
     * Fee derived from the etHWJG value by its text watcher. It is 0 whenever the box is empty,
     * unchecked or at most 5000.
     */
    private float bxfy;// 保险费用
    private String hwjg;
    private SPHelperUtils sp;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Holds one of the PaymentType letters. It is reset to "F" in setListener and changed by the
     * pay-type dialog.
     */
    private String payType;// 付款方式
    /**
     * Starts as the host's totalPrice. It is later overwritten with balanceFree + tip on a
     * pay-type change, and with the displayed price on submit. It is passed to CouponActivity as
     * the order amount.
     */
    private double balance = 0.00;// 基本费用
    /**
     * Base fare copied once in initData. getTotal and getRewardStatus build on it, so it stays the
     * unadjusted starting value.
     */
    private double balanceFree = 0.00;// 基本费用
    private final static int REQUEST_CODE_PAYWAY = 8;
    private final static int REQUEST_CODE_YHJ = 9;// 获取优惠券
    /**
     * Raw "result" string from the favourite-driver query. It stays null until that reply arrives,
     * and "true" means the server reported a driver.
     */
    private String isAdd = null;
    /**
     * Becomes true after the user is sent to add a driver. From then on, each resume's query
     * result sets the checkbox instead of clearing it.
     */
    private boolean showAdd = false; // 常用司机是否显示

    private PayTypeAdapter payTypeAdapter;
    private RelativeLayout rl_payType_rule;
    /**
     * Coupon amount carried in from the host's couponsNumber. It is used only when no coupon was
     * picked here and tvYHJ still shows text.
     */
    private double couponsNumb = 0.00;
    /**
     * Indexed by the pay-type dialog row, so row 0 is "F", row 1 is "S" and row 2 is "Y". The
     * adapter must list at most three rows in that order.
     */
    private String[] PaymentType = { "F", "S", "Y" };
    private Coupon coupon;// 优惠券
    /**
     * Use-type letter of the active coupon. setPayTypePairingCoupons compares it against payType
     * to decide whether the coupon still applies.
     */
    private String counpUseType = null;

    /**
     * Filled from the reward query's "status" and "reduceAmount". A failed query leaves the
     * previous values in place.
     */
    private boolean rewardStatus = false;
    private double amount = 0.00;
    /**
     * Dialog row last chosen. Only value 2 triggers the reduction logic in getTotal,
     * getRewardStatus and the tip handlers.
     */
    private int payFlag = 0; // 付款方式

    /* 常用司机链接 */
    public static final String URL_ISADD_DRIVER = Config.namesPace + "hasFavouriteDriver.action";
    public static final String URL_GET_PRICE = Config.namesPace + "orderPrice.action";
    /**
     * Posted with userId and freight by getRewardStatus.
     */
    private static final String URL_REWARD_STATUS = Config.namesPace + "getSysTotalRewardStatus.action";

    @Override
    protected void onContentCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initViews creates sp, which getTotal reads during initData.
        // setListener then resets payType to "F" and builds the adapter that the pay-type button
        // later needs.
        addContentView(R.layout.perfect_order_info_activity);
        initViews();
        initData();
        setListener();
    }

    @Override
    public void initViews() {
        etHWJG = (EditText) vgContainer.findViewById(R.id.et_hwjg);
        etTip = (EditText) vgContainer.findViewById(R.id.et_tip);
        tvStartAd = (TextView) vgContainer.findViewById(R.id.tv_start_address);
        tvEndAd = (TextView) vgContainer.findViewById(R.id.tv_end_address);
        tvStartTel = (TextView) vgContainer.findViewById(R.id.tv_start_contect);
        tvEndTel = (TextView) vgContainer.findViewById(R.id.tv_end_contect);
        tvFKFS = (TextView) vgContainer.findViewById(R.id.tv_fkfs_value);
        tvYHJ = (TextView) vgContainer.findViewById(R.id.tv_yhj_value);
        tvFYMX = (TextView) vgContainer.findViewById(R.id.tv_fymx);
        tvZLC = (TextView) vgContainer.findViewById(R.id.tv_total_distance_value);
        tvPrice = (TextView) vgContainer.findViewById(R.id.tv_price);
        cb = (CheckBox) vgContainer.findViewById(R.id.cb);
        cbYSXY = (CheckBox) vgContainer.findViewById(R.id.cb_ysxy);
        rl_payType_rule = (RelativeLayout) vgContainer.findViewById(R.id.rl_payType_rule);
        tv_RoleHint = (TextView) vgContainer.findViewById(R.id.tv_RoleHint);
        // Static hint with two highlighted fragments, rendered from inline HTML.
        tv_RoleHint.setText(Html.fromHtml("下单使用<font color=#ff6600>余额付款</font>立减<font color=#ff6600>10-20</font>元"));
        tvRole = (TextView) vgContainer.findViewById(R.id.tvRole);
        tvRole.setOnClickListener(this);

        ivCancel = (ImageView) vgContainer.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(this);
        cb_oftenDriver = (CheckBox) vgContainer.findViewById(R.id.cb_oftenDriver);
        ibtDelete = (ImageButton) vgContainer.findViewById(R.id.ibt_delete);
        btLJXD = (Button) vgContainer.findViewById(R.id.bt_ljxd);
        spPayType = (Button) vgContainer.findViewById(R.id.sp_paytype);
        mInputScrollView = (XLinearLayout) vgContainer.findViewById(R.id.mInputScrollView);
        ivDelete = (ImageView) vgContainer.findViewById(R.id.ivDelete);
        // Starts disabled. It is enabled only when a coupon exists, by initData for a carried-in
        // coupon or by onActivityResult for a picked one.
        ibtDelete.setEnabled(false);
        sp = SPHelperUtils.make(getActivity());
    }

    @Override
    public void onResume() {
        // 查询是否添加了常用司机
        loadAddDriverState();
        super.onResume();
    }

    @Override
    public void setListener() {
        payType = PaymentType[0];
        spPayType.setOnClickListener(this);
        // 支付方式
        payTypeAdapter = new PayTypeAdapter(getActivity());
        // The lookup result is discarded, so tv_bx gets no listener.
        vgContainer.findViewById(R.id.tv_bx);
        vgContainer.findViewById(R.id.tv_ysxy).setOnClickListener(this);
        cb_oftenDriver.setOnClickListener(this);
        tvYHJ.setOnClickListener(this);
        ibtDelete.setOnClickListener(this);
        btLJXD.setOnClickListener(this);
        vgContainer.findViewById(R.id.view_zfy).setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also clears etHWJG. That fires its watcher, which zeroes the fee and
                // recalculates a second time.
                etHWJG.setEnabled(isChecked);
                if (isChecked) {
                    vgContainer.findViewById(R.id.view_hwjg).setVisibility(View.VISIBLE);
                } else {
                    bxfy = 0;
                    etHWJG.setText("");
                    getTotal();
                    vgContainer.findViewById(R.id.view_hwjg).setVisibility(View.GONE);
                }
            }
        });

        etHWJG.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    bxfy = 0;
                    getTotal();
                } else {
                    // The trimmed-free text is parsed as an int, and the cap and fee below both
                    // use that parsed value.
                    int je = Integer.valueOf(s.toString());
                    if (je > 10000000) {
                        // Replacing the text re-enters this watcher with "10000000" before the
                        // current call continues.
                        etHWJG.setText("10000000");
                        ToastUtil.showToastShort(activity, "货物价值上限1000万");
                    }
                    if (je > 5000) {
                        // The fee covers the part above 5000 at 0.0003, rounded half-up to cents.
                        // For example, 8000 gives 3000 × 0.0003 = 0.90, and 20000 gives 4.50.
                        BigDecimal b = BigDecimal.valueOf(je - 5000).multiply(new BigDecimal("0.0003"));
                        bxfy = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        getTotal();
                    } else {
                        bxfy = 0;
                        getTotal();
                    }

                }
            }
        });
        mInputScrollView.setOnKeyboardChangeListener(new XLinearLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow() {
            }

            @Override
            public void onKeyboardHide() {
                // An empty field sets tip to 0 but skips the reward query, so amount keeps its
                // last value.
                if (StringUtil.isEmpty(etTip.getText().toString())) {
                    tip = 0;
                } else {
                    try {
                        tip = Float.valueOf(etTip.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Text that is not a number counts as no tip.
                        tip = 0;
                    }
                    if (payFlag == 2) {
                        // With pay type 2 the freight sent includes the tip. The reply then reruns
                        // getTotal with the new reduction amount.
                        getRewardStatus(balanceFree + tip);
                    } else {
                        Log.i("suye", "payFlag != 2");
                        getRewardStatus(balanceFree);
                    }

                }
                // Recalculates at once with the current amount. For pay type 2, a second
                // recalculation follows when the reward reply arrives.
                getTotal();
            }
        });
        etTip.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the clear icon. The tip value is applied when the keyboard hides.
                ivDelete.setVisibility(StringUtil.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        ((ReserveCarMainActivity) activity).setActiTitle("完善订单");
        // The host must be a ReserveCarMainActivity with at least two stops. The first is shown as
        // the start and the last as the end. With fewer stops the fares stay 0.
        if (((ReserveCarMainActivity) activity).listLocation != null && ((ReserveCarMainActivity) activity).listLocation.size() > 1) {

            SearchLocation start = ((ReserveCarMainActivity) activity).listLocation.get(0);
            SearchLocation end = ((ReserveCarMainActivity) activity).listLocation.get(((ReserveCarMainActivity) activity).listLocation.size() - 1);
            tvStartAd.setText(start.name);
            tvStartTel.setText(start.strContectPhone);

            tvEndAd.setText(end.name);
            tvEndTel.setText(end.strContectPhone);

            tvZLC.setText(((ReserveCarMainActivity) activity).kilos + "");
            balance = ((ReserveCarMainActivity) activity).totalPrice;
            balanceFree = balance;
            tvPrice.setText("￥" + balance);
            // 查询余额抵用额度
            getRewardStatus(balance);
            // A coupon carried in from the host sets couponsNumb and counpUseType. Its label text
            // is what later lets getTotal and submit keep using it.
            if (!StringUtil.isEmpty(((ReserveCarMainActivity) activity).couponsNumber)) {
                ibtDelete.setImageResource(R.drawable.delete);
                ibtDelete.setEnabled(true);
                tvYHJ.setText(((ReserveCarMainActivity) activity).couponsNumber + "元优惠期");
                couponsNumb = Double.valueOf(((ReserveCarMainActivity) activity).couponsNumber);
                counpUseType = ((ReserveCarMainActivity) activity).counpUseType;
                payType = PaymentType[0];
            }
        }
        // Runs even without stop data, so the price and breakdown reflect the zero fares.
        getTotal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sp_paytype:
                // Uses the same qualification test as getTotal's reduce: reward on, isCompany
                // true, status "Y" and amount above 0. When the test fails, the adapter shows no
                // reduction.
                if (rewardStatus && sp.getBooleanData("isCompany", false)
                        && sp.getStringData("status", "").equals("Y") && amount > 0) {
                    payTypeAdapter.setAmount(amount);
                    payTypeAdapter.setRewardStatus(rewardStatus);
                } else {
                    payTypeAdapter.setAmount(0);
                    payTypeAdapter.setRewardStatus(false);
                }
                getDialog();
                break;

            case R.id.ibt_delete:
                // Clearing the label also disables the host coupon. getTotal and submit use
                // couponsNumb or couponsID only while tvYHJ has text.
                tvYHJ.setText("");
                coupon = null;
                ibtDelete.setImageResource(R.drawable.more);
                ibtDelete.setEnabled(false);
                getTotal();
                break;

            case R.id.tv_fkfs_value:
                Intent intent = new Intent(activity, PayWayActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PAYWAY);
                doOverridePendingTransition();
                break;
            case R.id.tv_yhj_value:
                // Orders under 3 km block all coupons. Exactly 3 km opens the coupon list.
                if (((ReserveCarMainActivity) activity).kilos < 3) {
                    Toast.makeText(getActivity(), "当订单里程<3公里（不包含3公里）时，所有的优惠券都不可使用", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // 跳入优惠券
                    Intent intentYHJ = new Intent(activity, CouponActivity.class);
                    // The coupon screen receives FROM 2, the current balance and payType. Its
                    // result arrives in onActivityResult under REQUEST_CODE_YHJ.
                    intentYHJ.putExtra("FROM", 2);
                    intentYHJ.putExtra("balance", balance);
                    intentYHJ.putExtra("payType", payType);
                    startActivityForResult(intentYHJ, REQUEST_CODE_YHJ);
                    doOverridePendingTransition();
                }
                break;

            case R.id.bt_certain:
                // Confirm button of the high-value dialog. It repeats the agreement and value
                // checks but not the 300000 limit, so confirming submits the order.
                if (dialogNormal != null) {
                    dialogNormal.dismiss();
                }
                if (!cbYSXY.isChecked()) {
                    ToastUtil.showToastShort(activity, "请仔细阅读并同意《我要物流同城运输协议》");
                } else {// 确定
                    String hwjg = etHWJG.getText().toString().trim();
                    if (cb.isChecked() && TextUtils.isEmpty(hwjg)) {
                        ToastUtil.showToastShort(activity, "您选择了追加保险，货物价值不能为空");
                    } else {
                        // A coupon picked here wins. Otherwise the host's couponsID is used while
                        // the coupon label is not empty, and an empty label sends "".
                        String couponId = coupon == null ? "" : String.valueOf(coupon.id);
                        if (!StringUtil.isEmpty(((ReserveCarMainActivity) activity).couponsID) && coupon == null
                                && !StringUtil.isEmpty(tvYHJ.getText().toString().trim())) {
                            couponId = ((ReserveCarMainActivity) activity).couponsID;
                        }
                        float couponValue = 0;
                        try {
                            // Only a coupon picked here adds a value. A carried-in coupon sends
                            // its id with value 0, and an unparsable value also gives 0.
                            couponValue = coupon == null ? 0 : Float.valueOf(coupon.value);
                        } catch (Exception e) {
                        }
                        String isInsurance = cb.isChecked() ? "Y" : "N";
                        String isOftenDriver = cb_oftenDriver.isChecked() ? "Y" : "N";
                        // The submitted price is the displayed text with the ￥ sign stripped, so
                        // whatever getTotal last rendered is what the order carries.
                        balance = Double.valueOf(TextUtils.isEmpty(tvPrice.getText().toString().trim()) ? "0.0" : tvPrice
                                .getText().toString().trim().replace("￥", ""));
                        ((ReserveCarMainActivity) activity).ljxd(hwjg, payType, couponId, String.valueOf(tip),
                                isInsurance, isOftenDriver, couponValue, tvPrice.getText().toString().replace("￥", "").trim());
                    }
                }
                break;

            case R.id.tv_ysxy:// 运输协议
                Intent ysxy = new Intent(activity, ProtocolActivity.class);
                ysxy.putExtra("EXTRA_TITLE", "速达货运运输协议");
                ysxy.putExtra("EXTRA_CONTENT", getResources().getString(R.string.ysxy));
                startActivity(ysxy);
                break;

            case R.id.view_zfy:
                // Toggles the fee breakdown line that getTotal fills.
                if (tvFYMX.getVisibility() == View.VISIBLE) {
                    tvFYMX.setVisibility(View.GONE);
                } else {
                    tvFYMX.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_ljxd:

                if (!cbYSXY.isChecked()) {
                    ToastUtil.showToastShort(activity, "请仔细阅读并同意《速达货运运输协议》");
                } else {// 确定

                    // Stored in the field too, which getTotal also refreshes from the same box.
                    hwjg = etHWJG.getText().toString().trim();
                    if (cb.isChecked() && TextUtils.isEmpty(hwjg)) {
                        ToastUtil.showToastShort(activity, "您选择了追加保险，货物价值不能为空");
                    } else {
                        if (cb.isChecked()) {
                            int je = Integer.valueOf(hwjg);
                            // Values above 300000 open the dialog instead of submitting. The
                            // dialog is built once and reused, and its confirm button comes back
                            // to this onClick as bt_certain.
                            if (je > 300000) {
                                if (dialogNormal == null) {
                                    dialogNormal = new DialogNormal(activity, R.layout.dialog_hwjz);
                                    ((TextView) dialogNormal.findViewById(R.id.tv_p1)).getPaint().setFlags(
                                            Paint.UNDERLINE_TEXT_FLAG); // 下划线
                                    ((TextView) dialogNormal.findViewById(R.id.tv_p2)).getPaint().setFlags(
                                            Paint.UNDERLINE_TEXT_FLAG);
                                    ((Button) dialogNormal.findViewById(R.id.bt_certain)).setOnClickListener(this);

                                    dialogNormal.findViewById(R.id.tv_p1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the dialler with the number shown in the
                                            // tapped text, closing the dialog first.
                                            Intent tel = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:"
                                                    + ((TextView) dialogNormal.findViewById(R.id.tv_p1))
                                                    .getText().toString().trim());
                                            tel.setData(data);
                                            dialogNormal.dismiss();
                                            startActivity(tel);
                                            doOverridePendingTransition();
                                        }
                                    });
                                    dialogNormal.findViewById(R.id.tv_p2).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent tel = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:"
                                                    + ((TextView) dialogNormal.findViewById(R.id.tv_p2))
                                                    .getText().toString().trim());
                                            tel.setData(data);
                                            dialogNormal.dismiss();
                                            startActivity(tel);
                                            doOverridePendingTransition();
                                        }
                                    });
                                }
                                dialogNormal.show();
                                return;
                            }
                        }

                        String couponId = coupon == null ? "" : String.valueOf(coupon.id);
                        if (!StringUtil.isEmpty(((ReserveCarMainActivity) activity).couponsID) && coupon == null
                                && !StringUtil.isEmpty(tvYHJ.getText().toString().trim())) {
                            couponId = ((ReserveCarMainActivity) activity).couponsID;
                        }
                        float couponValue = 0;
                        try {
                            couponValue = coupon == null ? 0 : Float.valueOf(coupon.value);
                        } catch (Exception e) {
                        }
                        String isInsurance = cb.isChecked() ? "Y" : "N";
                        String isOftenDriver = cb_oftenDriver.isChecked() ? "Y" : "N";

                        balance = Double.valueOf(TextUtils.isEmpty(tvPrice.getText().toString().trim()) ? "0.0" : tvPrice
                                .getText().toString().trim().replace("￥", ""));
                        ((ReserveCarMainActivity) activity).ljxd(hwjg, payType, couponId, String.valueOf(tip),
                                isInsurance, isOftenDriver, couponValue, tvPrice.getText().toString().replace("￥", "").trim());
                    }
                }
                break;
            case R.id.ivDelete:
                // Clearing the text also hides the clear icon through the tip watcher.
                etTip.setText("");
                tip = 0;
                if (payFlag == 2) {
                    // For pay type 2 the reward query is repeated without tip, and its reply
                    // recalculates. Other types recalculate directly.
                    getRewardStatus(balanceFree);
                } else {
                    getTotal();
                }
                break;
            case R.id.cb_oftenDriver:
                // Opens the driver list only once the server has answered and reported no
                // favourite driver. Before the reply, isAdd is null and a tap just toggles the
                // box.
                if (!TextUtils.isEmpty(isAdd) && !isAdd.equals("true")) {
                    showAdd = true;
                    Intent inte = new Intent(getActivity(), OftenDriverListActivity.class);
                    inte.putExtra("isAdd", 1);
                    startActivity(inte);
                    doOverridePendingTransition();
                }
                break;
            case R.id.tvRole:
                Intent inte = new Intent(getActivity(), WebViewActivity.class);
                inte.putExtra("title", "查看规则");
                // The rules page is opened with the user id from spHelper as a query parameter.
                inte.putExtra("url", Config.orderRewardRules + "?" + "userId="
                        + String.valueOf(spHelper.getIntData("id", 0)));
                startActivity(inte);
                break;
            case R.id.ivCancel:
                rl_payType_rule.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }



    /**
     * 是否存在常用司机
     */
    private void loadAddDriverState() {
        AjaxParams params = new AjaxParams();
        // Queries by the account phone stored in sp. The loading indicator is dismissed on every
        // reply path below.
        params.put("phone", sp.getStringData("account", ""));
        showLoading();
        FinalHttp.fp.get(URL_ISADD_DRIVER, params, new AjaxCallBack<HttpResult>() {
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
                // Gson parsing is used only for the code check. The data.result field is then read
                // again from the raw JSON.
                JsonResult<DefaultData> result = gson.fromJson(t.baseJson,
                        new TypeToken<JsonResult<DefaultData>>() {
                        }.getType());
                if (result != null && result.code == Config.DYCG) {
                    try {
                        JSONObject ob = new JSONObject(t.baseJson).getJSONObject("data");
                        isAdd = ob.getString("result");
                        // Until the user has gone to add a driver, every resume unchecks the box
                        // whatever the server says.
                        if (!showAdd) {
                            cb_oftenDriver.setChecked(false);
                        } else {
                            if (!isAdd.equals("true")) {
                                cb_oftenDriver.setChecked(false);
                            } else {
                                cb_oftenDriver.setChecked(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shows the server message when the code is not the success code.
                    Toast.makeText(getActivity(), new StringBuilder().append(result.msg).toString(),
                            Toast.LENGTH_SHORT).show();

                }
                dismissLoading();
            }

            @Override
            public void onFailure(int which, Throwable throwable) {
                Toast.makeText(getActivity(), "网络有误", Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_YHJ && resultCode == Activity.RESULT_OK) {
            // Only the coupon request is handled. getTotal may drop the new coupon at once if its
            // use type does not fit the current payType.
            coupon = (Coupon) data.getSerializableExtra("COUPON");
            counpUseType = coupon.counpUseType;
            ibtDelete.setImageResource(R.drawable.delete);
            ibtDelete.setEnabled(true);
            tvYHJ.setText(coupon.value + "元优惠券");
            getTotal();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 总金额调整
     */
    private void getTotal() {
        // 总结果费用=基础费用 + 当用了优惠券字眼 (减掉优惠券面值)+ 如果用了保价（加上保险费用）
        double allPrice;
        double coup = 0;
        // A coupon picked here is tried first, then the host coupon while its label shows. Any
        // other case counts 0. Both paths clear the coupon and give 0 when
        // setPayTypePairingCoupons finds a mismatch.
        if (coupon != null) {
            coup = setPayTypePairingCoupons(1);
        } else if (coupon == null && !StringUtil.isEmpty(((ReserveCarMainActivity) activity).couponsNumber)
                && !StringUtil.isEmpty(tvYHJ.getText().toString().trim())) {
            coup = setPayTypePairingCoupons(0);
        } else if (StringUtil.isEmpty(tvYHJ.getText().toString().trim()) || coupon == null || couponsNumb == 0) {
            coup = 0.00;
        }
        if (balance - coup + tip + bxfy < 0) {
        }
        // Kept in step with the box so the field matches what submit reads.
        hwjg = etHWJG.getText().toString().trim();
        // Only pay type index 2 ("Y") subtracts the server reduction amount, and only for an account
        // that qualifies. For example, base 50, tip 5, insurance 3, coupon 10 and reduction 10 give
        // 38.00. Any other pay type gives 48.00.
        double reduce = (rewardStatus && sp.getBooleanData("isCompany", false)
                && sp.getStringData("status", "").equals("Y") && amount > 0) ? amount : 0;
        // With pay type 2 and an empty tip box, tip is left out. Since tip is set to 0 whenever
        // the box empties, both branches usually agree.
        if (payFlag == 2) {
            if (!StringUtil.isEmpty(etTip.getText().toString().trim())) {
                allPrice = balanceFree + tip + bxfy - coup - reduce;
            } else {
                allPrice = balanceFree + bxfy - coup - reduce;
            }
        } else {
            allPrice = balanceFree + tip + bxfy - coup;
        }
        // new BigDecimal(double) holds the exact binary value, which is then rounded half-up to
        // cents before formatting.
        String money = PreciseCompute.formatMoney(new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue());
        if (allPrice > 0) {
            Log.i("suye", "线 amount" + amount);
            // The reduction term appears in the breakdown only when a reduction applies to pay
            // type 2. For example, base 30.00, coupon 40 and no extras give −10, so the line ends
            // in ￥0.
            if (reduce > 0 && payFlag == 2) {
                tvFYMX.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保价费" + bxfy + " - 优惠券" + coup
                        + " - 线上支付减免" + reduce + "=总费用" + money);
            } else {
                tvFYMX.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保价费" + bxfy + " - 优惠券" + coup
                        + "=总费用" + money);
            }
        } else {
            if (reduce > 0 && payFlag == 2) {
                tvFYMX.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保价费" + bxfy + " - 优惠券" + coup
                        + " - 线上支付减免" + reduce + "=总费用￥" + 0);
            } else {
                tvFYMX.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保价费" + bxfy + " - 优惠券" + coup
                        + "=总费用￥" + 0);
            }

        }
        Log.i("lina", "balance--" + balance);
        // The shown price drops to ￥0 whenever the coupon and any reduction cover base fee, tip
        // and insurance together.
        tvPrice.setText(allPrice > 0 ? "￥" + money : "￥0");
    }

    private void getDialog() {
        // Builds the pay-type chooser in code, with the list inside a full-width layout.
        LinearLayout linearLayoutMain = new LinearLayout(activity);
        linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(activity);
        listView.setFadingEdgeLength(0);
        listView.setAdapter(payTypeAdapter);

        linearLayoutMain.addView(listView);

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(linearLayoutMain);
        dialog.show();
        // Touching outside does not close it. A row must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // payType and payFlag both follow the row position, and the button shows the row's
                // tv_payType text.
                payType = PaymentType[position];
                payFlag = position;
                TextView tv = (TextView) view.findViewById(R.id.tv_payType);
                spPayType.setText(tv.getText().toString());

                dialog.cancel();
                // Types other than 2 recalculate at once. Type 2 first re-queries the reduction
                // with freight balanceFree + tip, and getTotal runs when that reply comes.
                if (payFlag != 2) {
                    balance = balanceFree + tip;
                    getTotal();
                } else {
                    getRewardStatus(balanceFree + tip);
                }
            }
        });
    }

    /**
     * 按付款方式匹配优惠券，不匹配时清空优惠券并返回0
     *
     * @param dataSize 为1时取所选优惠券面值，否则取订单带入的优惠券金额
     */
    private double setPayTypePairingCoupons(int dataSize) {
        System.out.println("setPayTypePairingCoupons--counpUseType--" + counpUseType);
        System.out.println("setPayTypePairingCoupons--payType--" + payType);
        // Because && binds tighter than ||, use-type "Y" is refused with payType F or S, and
        // use-type "N" is refused with Y. Every other pairing, including a null use type, keeps
        // the coupon.
        if ("Y".equals(counpUseType) && "F".equals(payType) || "Y".equals(counpUseType) && "S".equals(payType)) {
            delectCouponsTextViewData();
            return 0.00;
        } else if ("N".equals(counpUseType) && "Y".equals(payType)) {
            delectCouponsTextViewData();
            return 0.00;
        }
        System.out.println("dataSize---" + dataSize);
        if (dataSize == 1) {

            // Reads the picked coupon's face value. This path is reached only when coupon is
            // non-null.
            return Double.valueOf(coupon.value);
        } else {
            return couponsNumb;
        }
    }

    /**
     * 清空优惠券文本框数据
     */
    private void delectCouponsTextViewData() {
        // Resets both coupon sources, so the host's couponsID also stops being sent because the
        // label is now empty.
        tvYHJ.setText("");
        coupon = null;
        couponsNumb = 0.00;
        ibtDelete.setImageResource(R.drawable.more);
        ibtDelete.setEnabled(false);
    }

    /**
     * 查询余额抵用额度
     */
    private void getRewardStatus(double balance) {
        // The parameter shadows the balance field, so the freight sent is the argument, not the
        // field.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("userId", String.valueOf(spHelper.getIntData("id", 0)));
        params.put("freight", String.valueOf(balance));
        FinalHttp.fp.post(URL_REWARD_STATUS, params, new AjaxCallBack<HttpResult>() {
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
                JsonResult<DefaultData> result = gson.fromJson(t.baseJson,
                        new TypeToken<JsonResult<DefaultData>>() {
                        }.getType());
                if (result != null && result.code == Config.DYCG) {
                    try {
                        JSONObject jsonObject = new JSONObject(t.baseJson);
                        // A missing status reads as false and a missing reduceAmount as 0, which
                        // both fail the qualification test.
                        rewardStatus = jsonObject.optBoolean("status");
                        amount = jsonObject.optDouble("reduceAmount", 0);
                        // The rule banner appears only when the account qualifies. ivCancel hides
                        // it until the next reply.
                        if (rewardStatus && sp.getBooleanData("isCompany", false)
                                && sp.getStringData("status", "").equals("Y") && amount > 0) {
                            rl_payType_rule.setVisibility(View.VISIBLE);
                        } else {
                            rl_payType_rule.setVisibility(View.GONE);
                        }
                        // Only pay type 2 recalculates here. Other types ignore amount in
                        // getTotal.
                        if (payFlag == 2) {
                            double allPrice;
                            if (StringUtil.isEmpty(etTip.getText().toString())) {
                                allPrice = balanceFree - amount;
                            } else {
                                allPrice = balanceFree + tip - amount;
                            }
                            getTotal();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-success codes show the server message and leave rewardStatus and amount
                    // unchanged.
                    ToastUtil.showToastShort(activity, "" + result.msg);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int which, Throwable throwable) {
                // A network failure keeps the previous reward values, so the total shown stays the
                // one computed before.
                dismissLoading();
                Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }
}
