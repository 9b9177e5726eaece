/*
 * Shows the user's coupons and recharge packages in one list, redeems an exchange code typed by
 * the user, and opens the coupon rules page from the toolbar menu. A refresh calls getCouponList.
 * It fetches data for the account stored under "account" in preferences and clears mDataList on
 * action 1. It then appends the coupon entries followed by the recharge package entries.
 * getItemType picks a view type from each entry's runtime class, and getViewHolder inflates the
 * matching layout for it. Tapping a recharge row copies that package into a RechargeListMode and
 * opens its detail screen.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.DividerItemDecoration;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CouponListMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.RechargeListMode;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamineCouponListActivity extends BaseListActivity implements View.OnClickListener{
    private static final String TAG = "ExamineCouponListActivity";
    private Button mConversion;
    private EditText mCode;
    /**
     * Preferences helper used to read the stored account before each request.
     */
    protected SPHelperUtils spHelper;
    private int page = 1;
    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        setContentView(R.layout.activity_examine_coupon_list, R.string.ExamineCouponListTitle);
        // Created here so it exists before exchangeCoupon or getCouponList read the account from
        // it.
        spHelper = SPHelperUtils.make(this);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        mConversion = (Button) findViewById(R.id.btConversion);
        mCode = (EditText) findViewById(R.id.etCode);
        mConversion.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        recycler.setRefreshing();
        // getMycoupon takes no page argument, so the whole list arrives in one reply and load more
        // is kept off.
        recycler.enableLoadMore(false);
    }

    @Override
    protected void setUpMenu(int menuRes) {
        // Ignores the passed menuRes and always inflates R.menu.menu_coupon.
        super.setUpMenu(R.menu.menu_coupon);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_coupon:
                LogUtil.d(TAG, "URL_COUPON: "+ MineAPISingleton.getInstance().URL_COUPON);
                // Opens the coupon rules address held by MineAPISingleton in BaseWebViewActivity.
                BaseWebViewActivity.actionActivity(this, "优惠规则", MineAPISingleton.getInstance().URL_COUPON);
                break;
        }
        // Reports every menu click as handled, even for ids not matched above.
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(this, R.drawable.rectangle_gray_shape);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConversion:
                // Trimming makes input of only spaces count as empty, so it gets the prompt toast
                // instead of a request.
                String sharecode = mCode.getText().toString().trim();
                if (TextUtils.isEmpty(sharecode)) {
                    ToastUtils.showToastShort(this, "请输入兑换码");
                } else {
                    exchangeCoupon(sharecode);
                }
                break;
        }
    }

    private void exchangeCoupon(String sharecode) {
        // With no stored account the request still goes out, carrying an empty string.
        String account = spHelper.getStringData("account", "");
        MineAPISingleton.getInstance().getUseShareCode(sharecode, account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Only a code equal to Code.DYCG counts as a successful redemption. Appending an
                // empty string makes a null msg show as the text null rather than throwing.
                if (jsonResponse.code.equals(Code.DYCG)){
                    ToastUtils.showToastShort(ExamineCouponListActivity.this, "兑换成功!");
                }else {
                    ToastUtils.showToastShort(ExamineCouponListActivity.this, jsonResponse.msg+"");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(ExamineCouponListActivity.this, errorMsg);
            }
        });
    }

    /**
     * The ordinals 0 and 1 serve as the int view types shared by getItemType and getViewHolder.
     */
    public enum ITEM_TYPE {ITEM1, ITEM2}

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than ITEM1's ordinal gets the recharge layout.
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_coupon_list, parent, false);
            viewHolder = new ExamineCouponViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_coupon_recharge_list, parent, false);
            viewHolder = new RechargeViewHolder(view);
        }
        // Both holder classes extend BaseViewHolder, so this cast holds for either branch.
        return (BaseViewHolder) viewHolder;
    }

    @Override
    public void onRefresh(final int action) {
        // Makes sure the list exists before the reply callback clears it or appends to it.
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        // Action 1 means a full reload. The list itself is cleared only in the callback, so old
        // rows stay on screen until the reply arrives.
        if (action == 1) {
            page = 1;
        }
        getCouponList(action);

    }

    private void getCouponList(final int action) {
        String account = spHelper.getStringData("account", "");
        MineAPISingleton.getInstance().getMycoupon(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The TypeToken tells getData to parse the reply's data into a CouponListMode.
                CouponListMode listMode = jsonResponse.getData(new TypeToken<CouponListMode>() {
                });
                if (action == 1) {
                    mDataList.clear();
                }
                // A reply without data leaves the list as it is, which is empty after a reload,
                // and only redraws it.
                if (null == listMode) {
                    recycler.enableLoadMore(false);
                    adapter.notifyDataSetChanged();
                }else {
                    recycler.enableLoadMore(false);
                    List<CouponListMode.MyCouponsBean> myCoupons = listMode.getMyCoupons();
                    List<CouponListMode.RechargePackageBean> rechargePackage = listMode.getRechargePackage();
                    // Coupons go first, then packages. With 2 coupons and 1 package, positions 0
                    // and 1 bind ExamineCouponViewHolder and position 2 binds RechargeViewHolder.
                    mDataList.addAll(myCoupons);
                    mDataList.addAll(rechargePackage);
                    adapter.notifyDataSetChanged();
                }
                // Ends the refresh animation whether or not data came back.
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                recycler.onRefreshCompleted();
                ToastUtils.showToastShort(ExamineCouponListActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected int getItemType(int position) {
        // Any entry that is not a coupon also falls through to the recharge view type.
        if (mDataList.get(position) instanceof CouponListMode.MyCouponsBean) {
            return ITEM_TYPE.ITEM1.ordinal();
        }else if (mDataList.get(position) instanceof CouponListMode.RechargePackageBean){
            return ITEM_TYPE.ITEM2.ordinal();
        }
        return ITEM_TYPE.ITEM2.ordinal();
    }

    class ExamineCouponViewHolder extends BaseViewHolder {
        TextView tvPrice;
        TextView tvNumber;
        TextView tvAstrictMoney;
        TextView tvUseType;
        TextView tvUseTime;
        RelativeLayout rlayout_coupon;
        public ExamineCouponViewHolder(View itemView) {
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
            // Backgrounds cycle orange, blue, green by list position: position 4 gives 4 % 3 = 1,
            // so blue.
            if (position%3 == 0) {
                rlayout_coupon.setBackgroundResource(R.drawable.coupon_item_bg_orange);
            }
            if (position%3 == 1) {
                rlayout_coupon.setBackgroundResource(R.drawable.coupon_item_bg_blue);
            }
            if (position%3 == 2) {
                rlayout_coupon.setBackgroundResource(R.drawable.coupon_item_bg_green);
            }
            // The pattern "0" prints no decimals and rounds half to even, so 12.5 shows as 12 and
            // 13.5 as 14.
            DecimalFormat df = new DecimalFormat("0");
            CouponListMode.MyCouponsBean coupon = (CouponListMode.MyCouponsBean) mDataList.get(position);
            tvPrice.setText(df.format(coupon.getValue()));
            tvNumber.setText(coupon.getCount()+"张");
            tvAstrictMoney.setText("满"+df.format(coupon.getLimitation())+"元可使用");
            // An isonlinePay of 1 or 2 selects a payment restriction label. Any other value hides
            // the view, which is needed because a recycled holder may still show an earlier label.
            if (coupon.getIsonlinePay()==1) {
                tvUseType.setText("仅限在线支付使用");
                tvUseType.setVisibility(View.VISIBLE);
            }else if (coupon.getIsonlinePay()==2) {
                tvUseType.setText("仅限线下支付使用");
                tvUseType.setVisibility(View.VISIBLE);
            }else {
                tvUseType.setVisibility(View.GONE);
            }
            coupon.getStartdate().substring(0, 10);
            // Keeps the first ten characters, which is the date part of a value that starts
            // yyyy-MM-dd.
            String enddate = coupon.getEnddate().substring(0, 10);
            tvUseTime.setText("有效期至"+enddate);
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
 class RechargeViewHolder extends BaseViewHolder {
     TextView tvPrice;
     TextView tvNumber;
     TextView tvChargeNumber;
     LinearLayout llayout_recharge;
     /**
      * Stored at bind time so onItemClick opens the package this holder last displayed.
      */
     CouponListMode.RechargePackageBean recharge;
     List<CouponListMode.RechargePackageBean.CouponPromotionDtosBean> couponPromotionDtos;
     public RechargeViewHolder(View itemView) {
         super(itemView);
         tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
         tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
         tvChargeNumber = (TextView) itemView.findViewById(R.id.tvChargeNumber);
         llayout_recharge = (LinearLayout) itemView.findViewById(R.id.llayout_recharge);
     }
     @Override
     public void onBindViewHolder(int position) {
         recharge = (CouponListMode.RechargePackageBean) mDataList.get(position);
         couponPromotionDtos = recharge.getCouponPromotionDtos();
         DecimalFormat df = new DecimalFormat("0");
         tvPrice.setText(df.format(recharge.getTotalCoupon()));
         // Packages have no count, so the count view is hidden.
         tvNumber.setVisibility(View.GONE);
         tvChargeNumber.setText("充值"+recharge.getRecharge()+"元,立即激活");
         int value ;
         // At most three promotions are listed. With 5 promotions value is 3. Index 2 gets a
         // trailing " ..." even when there are exactly three.
         if (couponPromotionDtos.size()>3) {
             value = 3;
         }else
             value = couponPromotionDtos.size();
         // One params object is shared by every added row.
         ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         // Holders are recycled, so the old rows must be removed or they would pile up with each
         // bind.
         llayout_recharge.removeAllViews();
         for (int i = 0; i < value; i++) {
             TextView textView = new TextView(ExamineCouponListActivity.this);
             if (i == 2) {
                 textView.setText(couponPromotionDtos.get(i).getAmount()+"元优惠券x"+couponPromotionDtos.get(i).getCount()+"张 ...");
             }else
                 textView.setText(couponPromotionDtos.get(i).getAmount()+"元优惠券x"+couponPromotionDtos.get(i).getCount()+"张");
             textView.setTextColor(Color.parseColor("#FFFFFF"));
             textView.setTextSize(14);
             Drawable drawable = getResources().getDrawable(R.drawable.coupon_item_dot_white_icon);
             // setCompoundDrawables draws nothing for a drawable without bounds, so they are set
             // to its minimum size.
             drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
             textView.setCompoundDrawables(drawable,null,null,null);
             llayout_recharge.addView(textView, lp);
         }
     }
     @Override
     public void onItemClick(View view, int position) {
         // Copies every promotion, not only the three shown, field by field into
         // RechargeListMode's own bean type for the detail screen.
         RechargeListMode mode = new RechargeListMode();
         mode.setRecharge(recharge.getRecharge());
         mode.setTotalCoupon(recharge.getTotalCoupon());
         List<RechargeListMode.CouponPromotionDtosBean> list = new ArrayList<>();
         for (int i = 0; i < couponPromotionDtos.size(); i++) {
             RechargeListMode.CouponPromotionDtosBean bean = new RechargeListMode.CouponPromotionDtosBean();
             bean.setAmount(couponPromotionDtos.get(i).getAmount());
             bean.setId(couponPromotionDtos.get(i).getId());
             bean.setGroup(couponPromotionDtos.get(i).getGroup());
             bean.setCount(couponPromotionDtos.get(i).getCount());
             bean.setLimitation(couponPromotionDtos.get(i).getLimitation());
             bean.setCouponType(couponPromotionDtos.get(i).getCouponType());
             bean.setTerm(couponPromotionDtos.get(i).getTerm());
             list.add(bean);
         }
         mode.setCouponPromotionDtos(list);
         CheckListItemRechargeDetailActivity.actionActivity(ExamineCouponListActivity.this, mode, "");
     }
 }
}
