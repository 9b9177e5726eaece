/*
 * Shows a red packet amount handed in by the caller, in large type between small padding and the
 * yuan unit, plus a note that the money went into the wallet. startRedPacketActivity stores the
 * amount under INTENT_KEY_RED_PACKET. setUpData calls initData, which reads the amount back and
 * formats both text views. Four views register this class as click listener, but onClick only acts
 * on the "go" text: it posts two EventBus events and closes the screen.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderCheckMainId;
import com.belredor.deliveryuser.function.bellatroGoods.entities.RedPacketGo;
import com.belredor.deliveryuser.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class RedPacketInfoActivity extends BaseUserActivity implements View.OnClickListener{

    // Intent
    public static final String INTENT_KEY_RED_PACKET = "key_red_packet";

    private LinearLayout mDrawerLayout;
    private TextView mTvRedPacket;
    private TextView mTvMyWallet;
    private TextView mTvRedPacketGo;

    /**
     * Amount text exactly as received; it is never parsed as a number.
     */
    private String redPacket;

    /**
     * 获取红包
     * @param context
     * @param redPacket 红包金额
     */
    public static void startRedPacketActivity(Context context, String redPacket) {
        Intent intent = new Intent(context, RedPacketInfoActivity.class);
        intent.putExtra(INTENT_KEY_RED_PACKET, redPacket);
        context.startActivity(intent);
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_red_packet_info, R.string.RedPacketTitle);
    }

    @Override
    protected void setUpView() {

        mTvRedPacket = (TextView) findViewById(R.id.tv_red_packet);
        mTvRedPacket.setOnClickListener(this);
        mTvMyWallet = (TextView) findViewById(R.id.tv_my_wallet);
        mTvMyWallet.setOnClickListener(this);
        mTvRedPacketGo = (TextView) findViewById(R.id.tv_red_packet_go);
        mTvRedPacketGo.setOnClickListener(this);
        mDrawerLayout = (LinearLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {

        redPacket = getIntent().getStringExtra(INTENT_KEY_RED_PACKET);
        // A missing extra falls back to "0.0", while an empty string passes through and leaves the
        // amount view unset.
        if (redPacket == null) {
            redPacket = "0.0";
        }

        if (!StringUtil.isEmpty(redPacket)) {
            setRedPacket(redPacket);
        }

        initMyWallet();
    }

    private void setRedPacket(String text) {
        if (text != null) {

            // The text is two spaces, the amount, a space and the unit; for "12.5" (length 4) the
            // amount spans indexes 2 to 6 and the unit part spans 6 to 8 of the 8 characters.
            SpannableStringBuilder sb = new SpannableStringBuilder("  "+ text  + " 元");
            // The amount is drawn at 48sp and the padding and unit at 16sp, converted to pixels by
            // DensityUtils.sp2px.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.sp2px(this, 48));
            AbsoluteSizeSpan spanStart = new AbsoluteSizeSpan(DensityUtils.sp2px(this, 16));
            // Span errors are swallowed so that the text is still set, in whatever styling has
            // been applied by then.
            try {
                sb.setSpan(span, 2, text.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(spanStart, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(spanStart, text.length()+2, text.length()+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {

            }
            mTvRedPacket.setText(sb);
        }
    }

    private void initMyWallet() {
        try {
            SpannableStringBuilder sb = new SpannableStringBuilder("已存入“我的钱包”");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_my_wallet));
            // Indexes 3 to 9 cover the six characters from the opening to the closing quote around
            // the wallet name, so only that part takes the wallet color.
            sb.setSpan(colorSpan, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMyWallet.setText(sb);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_red_packet_go:
                // Posts EventOrderCheckMainId(0) and then RedPacketGo before finishing, so
                // subscribers receive both events in that order.
                EventBus.getDefault().post(new EventOrderCheckMainId(0));
                EventBus.getDefault().post(new RedPacketGo());
                finish();
                break;
        }

    }
}
