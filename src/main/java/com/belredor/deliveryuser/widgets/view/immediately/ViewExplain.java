/*
 * Compound view for an order's extra services: loading help, returning the receipt, and collecting
 * payment, plus a remarks link. Each checkbox opens an explanatory dialog when it is ticked, and
 * ticking one dismisses the other box's dialog if it is still showing. The payment box asks for an
 * amount and falls back to unticked when the amount is zero. The host reads the choices through
 * the boolean getters, isBackArticle and getExplainData.
 */
package com.belredor.deliveryuser.widgets.view.immediately;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.home.NewMessageActivity;
import com.belredor.deliveryuser.widgets.view.AwaitHtmlDialog;
import com.belredor.deliveryuser.widgets.view.ExplainDialog;
import com.belredor.deliveryuser.widgets.view.LabelDialog;

/**
 * 需回单、回款
 */
public class ViewExplain extends LinearLayout {
    private static final String TAG = "ViewExplain";
    private CheckBox mStevedoringCharges;
    private CheckBox mReceipt;
    private CheckBox mBackArticle;
    private TextView mRemarks;

    /**
     * Payment amount entered in the dialog. It is reset to "" whenever the payment box is
     * unticked.
     */
    private String mMoney;
    /**
     * 协助装卸
     */
    public static final String TEXT_STEVEDORINGCHARGES = "协助装卸<br/><font color=#cccccc><small>价格面议" +
            "</small></font>";
    public static final String TEXT_RECEIPT = "需回单<br/><font color=#cccccc><small>免费</small></font>";
    public static final String TEXT_BACKARTICLE = "需回款<br/><font color=#cccccc><small>免费</small></font>";

    /**
     * Passed to the remarks screen as the "orderDetail" extra. The constructor clears it, so the
     * host must call setRepeatExplainData after construction.
     */
    private OrderDetail repeatExplainData = null;


    public ViewExplain(Context context) {
        this(context, null);
    }

    private Context context;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ViewExplain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_immediately_explain, this);
        initView(view);
        initData();
    }


    public ViewExplain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRepeatExplainData(OrderDetail repeatExplainData) {
        this.repeatExplainData = repeatExplainData;
    }

    private void initView(View view) {
        mStevedoringCharges = (CheckBox) view.findViewById(R.id.mStevedoringCharges);
        mReceipt = (CheckBox) view.findViewById(R.id.mReceipt);
        mBackArticle = (CheckBox) view.findViewById(R.id.mBackArticle);
        mRemarks = (TextView) view.findViewById(R.id.mRemarks);

        repeatExplainData = null;

        mStevedoringCharges.setText(Html.fromHtml(TEXT_STEVEDORINGCHARGES));
        mReceipt.setText(Html.fromHtml(TEXT_RECEIPT));
        mBackArticle.setText(Html.fromHtml(TEXT_BACKARTICLE));
    }

    private void initData() {
        mStevedoringCharges.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only ticking reacts. Any open receipt-info dialog is closed first, then a page
                // loaded from the API singleton's URL is shown.
                if (isChecked) {
                    if (labelDialog != null) {
                        if (labelDialog.isShowing()) {
                            labelDialog.dismiss();
                        }
                    }
                    awaitHtmlDialog = AwaitHtmlDialog.makeDialog(context,
                            HomeAPISingleton.getInstance().URL_WAITINGFFEE);
                    awaitHtmlDialog.show();
                }
            }
        });

        mReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Closes the loading-help page if it is still showing, then shows the receipt and
                // payment rules.
                if (isChecked) {
                    if (awaitHtmlDialog != null) {
                        if (awaitHtmlDialog.isShowing()) {
                            awaitHtmlDialog.dismiss();
                        }
                    }
                    LabelDiialogShow();
                }
            }
        });


        mBackArticle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ExplainDialog.makeDialog(context, new ExplainDialog.onDialogListener() {
                        @Override
                        public void onCancelClick() {
                            mBackArticle.setChecked(false);
                            mBackArticle.setText(Html.fromHtml(TEXT_BACKARTICLE));
                        }

                        @Override
                        public void onOkClick(ExplainDialog.Builder builder) {

                            mMoney = builder.getContent();
                            // setChecked(false) synchronously re-enters this listener with
                            // isChecked false. That resets the text and sets mMoney to "", and the
                            // next line then swaps in the spannable label. Example: entering "0"
                            // or "0.00" unticks the box; entering "150" keeps it ticked and shows
                            // 150元 in orange.
                            if (Double.valueOf(mMoney) == 0.00) {
                                mBackArticle.setChecked(false);
                                mBackArticle.setText(setBackArticle());
                            } else {
                                String TEXT_BACKARTICLE_MONEY = "需回款" + "<br/><font color=#ff6600><small>" + mMoney
                                        + "元</small></font>";
                                mBackArticle.setText(Html.fromHtml(TEXT_BACKARTICLE_MONEY));
                            }
                        }
                    }).show();
                } else {
                    // Unticking clears the amount, so isBackArticle never returns a stale value.
                    mBackArticle.setText(Html.fromHtml(TEXT_BACKARTICLE));
                    mMoney = "";
                }
            }
        });

        mRemarks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be able to start an activity, because startActivity is called
                // on it directly.
                Intent intent = new Intent(context, NewMessageActivity.class);
                intent.putExtra("orderDetail", repeatExplainData);
                context.startActivity(intent);
            }
        });
    }

    /**
     * "需回款\n免费" is six characters, and the newline is index 3. The spans from 4 to 6 therefore
     * cover only "免费", which is sized at 24 px and greyed.
     */
    private Spannable setBackArticle() {
        Spannable WordtoSpan2 = new SpannableString("需回款\n免费");
        WordtoSpan2.setSpan(new AbsoluteSizeSpan(24), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_cccccc_color)), 4, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return WordtoSpan2;
    }


    private LabelDialog labelDialog;
    private static final String DIALOG_TITLE = "回单、回款说明";
    private AwaitHtmlDialog awaitHtmlDialog;

    /**
     * Rebuilds the dialog on every tick and keeps the reference so the loading-help listener can
     * dismiss it.
     */
    private void LabelDiialogShow() {
        Spanned message = Html.fromHtml("司机最晚在服务完成后<font color=#FF6634>两天内(或与司机协商)</font>交回回执单、" +
                "货款（不包括回程带人、带货）。");
        labelDialog = LabelDialog.makeDialog(context, DIALOG_TITLE, message, "我知道了",
                new LabelDialog.onDialogListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOkClick() {
                    }
                });
        labelDialog.show();
    }

    private static final String DIALOG_MESSAGE = "司机最晚在服务完成后<font color=#FF6634>两天内(或与司机协商)" +
            "</font>交回回执单、货款（不包括回程带人、带货）。";

    /**
     * 是否协助装卸
     *
     * @return 默认为否
     */
    public boolean isStevedoringCharges() {
        return mStevedoringCharges.isChecked();
    }

    /**
     * 是否需要回单
     *
     * @return 默认为否
     */
    public boolean isReceipt() {
        return mReceipt.isChecked();
    }

    /**
     * 是否需要回款
     *
     * @return 回款金额，未勾选时为空
     */
    public String isBackArticle() {
        // The amount only while ticked; otherwise "". The value is also "" after a zero amount,
        // because that unticks the box.
        return mBackArticle.isChecked() ? mMoney : "";
    }

    /**
     * Builds a string of service codes: Z$ for loading help and R$ for the receipt, in that order.
     * For example, both ticked gives "Z$R$" and neither gives "". The payment choice is not
     * included and is read separately through isBackArticle.
     */
    public String getExplainData() {

        StringBuffer servicesData = new StringBuffer();

        if (isStevedoringCharges()) {
            servicesData.append("Z$");
        }

        if (isReceipt()) {
            servicesData.append("R$");
        }

        return servicesData.toString();
    }

}
