/*
 * Shows one nearby driver's profile above a paged list of that driver's comments. The driver
 * arrives as a serialized NearCar.NearDriversBean under the intent key "intent_car". setUpView
 * binds the header views and reads the bean, and setUpData fills the header from it and keeps the
 * driver's account for later requests. onRefresh resets or keeps the page counter and calls
 * loadData. The loadData callback fills the shared mDataList, which SampleViewHolder reads when it
 * binds rows. The page field is advanced as each request is sent and rolled back if the request
 * fails.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.DriverDetailMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NearCar;
import com.belredor.deliveryuser.utils.GlideUtils;
import com.belredor.deliveryuser.utils.PatternUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class DriverDetailActivity extends BaseListActivity<DriverDetailMode.ListBean> {
    private ImageView ivAvatar;
    private TextView tvName, tvLevel, tvJL, tvJD, tvPL;
    private RatingBar rb;

    /**
     * Driver passed in by the caller; it is null when the "intent_car" extra is missing, and
     * setUpData then closes the screen.
     */
    private NearCar.NearDriversBean nearDriversBean;

    /**
     * Driver account copied from nearDriversBean in setUpData; every comment request sends it.
     */
    private String account;
    /**
     * Next page number to request, starting at 1. It is post-incremented as each request is sent,
     * so after page 1 is requested it holds 2.
     */
    private int page = 1;

    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        setContentView(R.layout.activity_driver_detail, R.string.DriverDetailTitle);
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvLevel = findViewById(R.id.tv_level);
        tvJL = findViewById(R.id.tv_distance);
        tvJD = findViewById(R.id.tv_orders);
        tvPL = findViewById(R.id.tv_comment_count);
        rb = findViewById(R.id.rb);

        nearDriversBean = (NearCar.NearDriversBean) getIntent().getSerializableExtra("intent_car");
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);

        // Without a driver there is nothing to show or query, so the screen shows a short error
        // toast and finishes before any request is sent.
        if (nearDriversBean == null) {
            ToastUtils.showToastShort(this, "车辆信息错误");
            finish();
        } else {
            GlideUtils.displayImageLoding(this, nearDriversBean.getFaceUrl(), ivAvatar,
                    R.drawable.imag_account_head_normal,
                    R.drawable.imag_avatar_pressed,
                    new CropCircleTransformation(DriverDetailActivity.this));
            // With a name, the header reads the formatted name, three spaces, then the plate;
            // without a name it shows only the plate formatted by PatternUtils.
            if (!TextUtils.isEmpty(nearDriversBean.getName())) {
                tvName.setText(StringUtil.changeCarNameShow(nearDriversBean.getName()) +
                        "   " +
                        PatternUtils.getLicensePlate(nearDriversBean.getCarNum()));
            } else {
                tvName.setText(PatternUtils.getLicensePlate(nearDriversBean.getCarNum()));
            }

            // The level may arrive empty or as the literal text "null" or "NULL"; all three cases
            // fall back to a fixed default label.
            if (TextUtils.isEmpty(nearDriversBean.getLevel()) ||
                    "null".equals(nearDriversBean.getLevel()) ||
                    "NULL".equals(nearDriversBean.getLevel())) {
                tvLevel.setText("等级：" + "门徒");
            } else {
                tvLevel.setText("等级：" + nearDriversBean.getLevel());
            }

            // Formats with exactly two decimals, so a distance of 1.5 shows as "1.50" followed by
            // the unit.
            final DecimalFormat df = new DecimalFormat("0.00");
            tvJL.setText(df.format(nearDriversBean.getDistance()) + "公里");
            tvJD.setText(nearDriversBean.getCompleteCount() + "次");
            tvPL.setText("评论(" + nearDriversBean.getCommentCount() + ")");
            rb.setRating((float) nearDriversBean.getAvgPoint());
            account = nearDriversBean.getAccount();
            // The recycler is put into its refreshing state only on first entry, when no list
            // exists yet.
            if (mDataList == null) {
                recycler.setRefreshing();
            }
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_detail_list, parent, false);
        return new SampleViewHolder(view);
    }

    class SampleViewHolder extends BaseViewHolder {

        TextView tvComment, tvTime;

        RatingBar rb;

        public SampleViewHolder(View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvTime = itemView.findViewById(R.id.tv_time);
            rb = itemView.findViewById(R.id.rb);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Rows read the activity's mDataList, which loadData fills. The comment text comes
            // from getStatus and the stars from the shipper evaluation score.
            DriverDetailMode.ListBean bean = mDataList.get(position);
            tvComment.setText(bean.getStatus());
            tvTime.setText(bean.getShipperEvaluationTime());
            rb.setRating((float) bean.getShipperEvaluationScore());
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }

    @Override
    public void onRefresh(int action) {
        // The list is created lazily so that the loadData callback can clear it or append to it
        // without a null check.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // 1 = pull to refresh
        if (action == 1) {
            // Pull to refresh restarts from page 1; any other action keeps the counter and so
            // requests the next page.
            page = 1;
        }
        loadData(action);
    }

    private void loadData(final int action) {
        // page++ passes the current value and then advances it. With page at 1, this requests page
        // 1 and leaves 2 for the next load-more.
        HomeAPISingleton.getInstance().getCarComment(account, page++, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                if (result != null && result.code.equals(Code.DYCG)) {
                    DriverDetailMode mode = result.getData(DriverDetailMode.class);
                    List<DriverDetailMode.ListBean> list = mode.getList();
                    // The list is cleared only on a pull-to-refresh, so a refresh replaces the
                    // rows while load-more appends to them.
                    if (action == 1) {
                        mDataList.clear();
                    }
                    // A null list turns load-more off; any non-null list, even an empty one, turns
                    // it back on.
                    if (list == null) {
                        recycler.enableLoadMore(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        recycler.enableLoadMore(true);
                        mDataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastShort(DriverDetailActivity.this, "" + (result == null ? null : result.msg));
                }

                // Ends the refresh indicator on both the matched-code path and the toast path.
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                // Undoes the increment made when the request was sent, so the next load asks for
                // the same page again. A failed request for page 2 leaves page at 2.
                page--;
                recycler.onRefreshCompleted();
                ToastUtils.showToastShort(DriverDetailActivity.this, errorMsg);
            }
        });
    }
}
