/*
 * Lists the coupons passed in the intent under "coupons" and returns the one the user taps to the
 * caller. It builds on BaseListActivity: setUpData triggers a refresh, onRefresh takes the whole
 * list from the intent, and load-more is off because every coupon arrives at once. A tap on an
 * item sets RESULT_OK with that coupon under RESULT_COUPON; the cancel button also sets RESULT_OK
 * but adds no extra, so a caller can only tell the two apart by checking whether the extra is
 * present.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.DividerItemDecoration;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.Coupon;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Description:选择可用的优惠卡列表
 */
public class UsableCouponListActivity extends BaseListActivity<Coupon> implements View.OnClickListener {

    /**
     * Key under which the chosen Coupon is put in the result intent.
     */
    public static final String RESULT_COUPON = "COUPON";
    private static final String TAG = "UsableCouponListActivity";
    private Button mCancel;

    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        setContentView(R.layout.activity_usable_coupon_list, R.string.UsableCouponTitle);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(this, R.drawable.list_item_decoration_shape);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        mCancel = (Button) findViewById(R.id.mCancel);
        mCancel.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        //自动刷新
        recycler.setRefreshing();
        // Paging is off since the intent already holds the full list.
        recycler.enableLoadMore(false);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_coupon_list, parent, false);
        return new UsableCouponViewHolder(view);
    }

    @Override
    public void onRefresh(int action) {
        if (mDataList == null)
            mDataList = new ArrayList<>();

        // Every refresh reloads the same list from the intent; this assignment replaces whatever
        // mDataList held before.
        mDataList = (ArrayList<Coupon>) getIntent().getSerializableExtra("coupons");
        recycler.onRefreshCompleted();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The cancel path reports RESULT_OK with an intent that has no coupon extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    class UsableCouponViewHolder extends BaseViewHolder {
        TextView tvPrice;
        TextView tvNumber;
        TextView tvAstrictMoney;
        TextView tvUseType;
        TextView tvUseTime;
        RelativeLayout rlayout_coupon;

        public UsableCouponViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvAstrictMoney = (TextView) itemView.findViewById(R.id.tvAstrictMoney);
            tvUseType = (TextView) itemView.findViewById(R.id.tvUseType);
            tvUseTime = (TextView) itemView.findViewById(R.id.tvUseTime);
            rlayout_coupon = (RelativeLayout) itemView.findViewById(R.id.rlayout_coupon);
        }

        @Override
        public void onBindViewHolder(int position) {
            Coupon coupon = mDataList.get(position);
            // Backgrounds cycle by position modulo 3: positions 0 and 3 get orange, 1 and 4 blue,
            // 2 and 5 green.
            if(position%3 == 0)
                rlayout_coupon.setBackgroundResource(R.drawable.coupon_item_bg_orange);
            if(position%3 == 1)
                rlayout_coupon.setBackgroundResource(R.drawable.coupon_item_bg_blue);
            if(position%3 == 2)
                rlayout_coupon.setBackgroundResource(R.drawable.coupon_item_bg_green);
            // Pattern "0" prints no decimal places, so a value of 20.0 shows as "20".
            DecimalFormat df = new DecimalFormat("0");
            tvPrice.setText(df.format(coupon.value));
            tvNumber.setVisibility(View.GONE);
            tvAstrictMoney.setText("满"+ coupon.limitation +"元可使用");
            // Type "1" shows the online-only label and "2" the offline-only label; any other value
            // hides the label, and equals is called on counpUseType, so it must be non-null.
            if(coupon.counpUseType.equals("1")){
                tvUseType.setText("仅限在线支付使用");
                tvUseType.setVisibility(View.VISIBLE);
            }else
            if(coupon.counpUseType.equals("2")){
                tvUseType.setText("仅限线下支付使用");
                tvUseType.setVisibility(View.VISIBLE);
            }else
                tvUseType.setVisibility(View.GONE);
            // Keeps only the first ten characters of endTime, so endTime must be at least ten
            // characters long or substring throws.
            String enddate = coupon.endTime.substring(0,10);
            tvUseTime.setText("有效期至"+enddate);
        }

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            // The cast selects the Serializable overload of putExtra, which the caller reads back
            // under RESULT_COUPON.
            intent.putExtra(RESULT_COUPON,(Serializable)mDataList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
