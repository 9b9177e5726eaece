/*
 * Shows the fare breakdown for one order from a PriceDataMode passed as "CostDetail", for the pay
 * way in "IntentPay" (3 balance, 6 WeChat, 1 cash). setUpView reads the extras, and setUpData
 * picks the amount, relief and coupon fields that match the pay way. It then appends one row per
 * cost item through addCostDetailView in fixed label order, skipping zero items except the relief
 * and coupon rows. The menu opens a fee-standard web page.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PriceDataMode;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CostDetailsActivity extends BaseUserActivity {
    private static final String TAG = "CostDetailsActivity";

    /**
     * Only CHARACTER_NEGATIVE changes output, by prefixing "-"; any other value prints the amount
     * plain.
     */
    private static final int CHARACTER_NEGATIVE = 0;
    private static final int CHARACTER_POSITIVE = -1;

    private PriceDataMode mode;
    private TextView mAllPrice, mCarType;
    /**
     * Labels indexed by addCostDetailView's position argument; index 1 is rewritten with the start
     * distance, and index 8 is the highlighted total row.
     */
    private String[] costNames = new String[]{"预估里程", "起步价", "超公里费", "夜间服务费", "小费", "折扣减免金额", "在线支付减免", "优惠券抵扣", "预估费用", "安全管理服务费"};

    private LinearLayout llayout_costDetail;

    private String carType;
    private int payWay;
    private TextView tvSafe;
    private TextView tvTel;
    private String safeHint = "";

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_cost_details, R.string.CostDetailsTitle, 0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_cost) {
            String url = "http://www.company.example/plus/list.php?tid=15";
            BaseWebViewActivity.actionActivity(this, "收费标准", url);

        }
        return true;
    }

    @Override
    protected void setUpMenu(int menuId) {
        // Ignores menuId and always loads menu_cost.
        super.setUpMenu(R.menu.menu_cost);
    }

    @Override
    protected void setUpView() {
        mAllPrice = (TextView) findViewById(R.id.mAllPrice);
        mCarType = (TextView) findViewById(R.id.mCarType);
        llayout_costDetail = (LinearLayout) findViewById(R.id.llayout_costDetail);
        tvSafe = (TextView) findViewById(R.id.tvSafe);
        tvTel = (TextView) findViewById(R.id.tvTel);
        mode = (PriceDataMode) getIntent().getSerializableExtra("CostDetail");
        // A missing extra gives 0, which matches no pay-way branch, so amount, reduce and coupon
        // all stay 0.
        payWay = getIntent().getIntExtra("IntentPay", 0);

        carType = getIntent().getStringExtra("categories");

        // For cash (1) the safety hint is not set and the phone text is hidden.
        if (payWay != 1) {
            safeHint = getIntent().getStringExtra("safeHint");
            tvSafe.setText(safeHint);
        }
        tvTel.setVisibility(payWay == 1 ? View.GONE : View.VISIBLE);
        LogUtil.d(TAG, "mode: " + mode);

    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // With no PriceDataMode extra, nothing is filled in.
        if (mode != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            double amount = 0;
            double reduce = 0;
            double couponAmout = 0;
            // 3：余额支付，6：微信支付，1：现金支付
            if (payWay == 3) {
                amount = mode.getBalancePayAmount();
                if (mode.getBalancePayIsRelief() > 0) {
                    reduce = mode.getBalancePayReliefAmount();
                }
                couponAmout = mode.getBalancePayCouponAmount();
            } else if (payWay == 6) {
                amount = mode.getWxPayAmount();
                if (mode.getWxPayIsRelief() > 0) {
                    reduce = mode.getWxPayReliefAmount();
                }

                couponAmout = mode.getWxPayCouponAmount();


            } else if (payWay == 1) {
                amount = mode.getCashPayAmount();
                reduce = mode.getReduce();
            }


            if (amount != 0) {
                // Goes through BigDecimal and the "0.00" pattern, e.g. 12.5 shows as "¥12.50".
                mAllPrice.setText("¥" + df.format(new BigDecimal(amount)));
            }
            if (!StringUtil.isEmpty(carType)) {
                mCarType.setText("(" + carType + ")");
            }

            if (mode.getKilos() != 0) {
                addCostDetailView(0, String.valueOf(df.format(new BigDecimal(mode.getKilos()))), "公里", CHARACTER_POSITIVE);

            }
            if (mode.getStartPrice() != 0) {
                // E.g. startkilos 5 makes the label read "起步价(含5公里)".
                costNames[1] = "起步价(含" + mode.getStartkilos() + "公里)";
                addCostDetailView(1, String.valueOf(df.format(new BigDecimal(mode.getStartPrice()))), "元", CHARACTER_POSITIVE);

            }
            if (mode.getExceedPrice() != 0) {
                addCostDetailView(2, String.valueOf(df.format(mode.getExceedPrice())), "元", CHARACTER_POSITIVE);

            }
            if (mode.getNightAmount() != 0) {
                addCostDetailView(3, String.valueOf(df.format(new BigDecimal(mode.getNightAmount()))), "元", CHARACTER_POSITIVE);

            }
            if (mode.getTip() != 0) {
                addCostDetailView(4, String.valueOf(df.format(new BigDecimal(mode.getTip()))), "元", CHARACTER_POSITIVE);

            }
            // Balance and WeChat show the discount row (5) when discountsAmount is above 0,
            // otherwise the online-relief row (6) with reduce, which prints "-0.00元" when the
            // relief flag was 0; cash always shows row 6 with getReduce.
            if (payWay == 3 || payWay == 6) {
                if (mode.getDiscountsAmount() > 0) {
                    addCostDetailView(5, String.valueOf(df.format(new BigDecimal(mode.getDiscountsAmount()))), "元", CHARACTER_NEGATIVE);

                } else {
                    addCostDetailView(6, String.valueOf(df.format(new BigDecimal(reduce))), "元", CHARACTER_NEGATIVE);

                }

            } else if (payWay == 1) {
                addCostDetailView(6, String.valueOf(df.format(new BigDecimal(reduce))), "元", CHARACTER_NEGATIVE);

            }

            // Always added, so a zero coupon shows "-0.00元"; for cash couponAmout is never set and
            // stays 0.
            addCostDetailView(7, String.valueOf(df.format(new BigDecimal(couponAmout))), "元", CHARACTER_NEGATIVE);


            if (amount != 0) {
                // Repeats amount as the estimated-cost row, which addCostDetailView colours orange
                // with a divider.
                addCostDetailView(8, String.valueOf(df.format(new BigDecimal(amount))), "元", CHARACTER_POSITIVE);

            }
            // Insurance appears only when positive and the pay way is not cash.
            if (mode.getInsuranceAmount() > 0 && payWay != 1) {
                addCostDetailView(9, df.format(new BigDecimal(mode.getInsuranceAmount())), "元", CHARACTER_POSITIVE);

            }
        }
    }

    /**
     * Inflates one row, takes its label from costNames[position], and appends unit to the amount;
     * e.g. (7, "3.00", "元", CHARACTER_NEGATIVE) shows "-3.00元". Rows appear in call order;
     * position 8 also gets orange text and line1, and position 0 gets line2.
     */
    private void addCostDetailView(int position, String pmoney, String unit, int character) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_cost_detail_view, null);
        TextView mCostName = (TextView) view.findViewById(R.id.mCostName);
        TextView mCostMoney = (TextView) view.findViewById(R.id.mCostMoney);
        View line1 = view.findViewById(R.id.line1);
        View line2 = view.findViewById(R.id.line2);
        mCostName.setText(costNames[position]);
        if (character == CHARACTER_NEGATIVE) {
            mCostMoney.setText("-" + pmoney + unit);
        } else {
            mCostMoney.setText(pmoney + unit);
        }
        if (position == 8) {
            mCostMoney.setTextColor(getResources().getColor(R.color.base_orange_color));
            line1.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            line2.setVisibility(View.VISIBLE);
        }
        llayout_costDetail.addView(view);
    }
}
