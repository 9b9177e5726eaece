/*
 * Lists drivers near the user's current position. Each refresh starts an AMap location request;
 * the first usable fix stops location, stores lng and lat, and loadData asks the home API for
 * nearby drivers, replacing mDataList and updating the title count. The list and adapter come from
 * BaseListActivity, which calls onRefresh and getViewHolder. Rows show the avatar, name and plate,
 * level and distance, and a tap opens DriverDetailActivity with that driver.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.DividerItemDecoration;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NearCar;
import com.belredor.deliveryuser.utils.GlideUtils;
import com.belredor.deliveryuser.utils.PatternUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 描述: 附近车辆列表，定位一次后查询附近司机，点击进入司机详情
 */
public class NearCarsActivity extends BaseListActivity<NearCar.NearDriversBean> implements AMapLocationListener {
    private AMapLocationClient mLocationClient;
    /**
     * Position from the last good fix; loadData sends these values, so onLocationChanged has to
     * set them before any query.
     */
    private double lng, lat;

    /**
     * 启动类
     * @param context
     * @param count 首页已查到的附近车辆数
     */
    public static void actionActivity(Context context, int count) {
        // The count only seeds the title until the first query returns its own count.
        Intent intent = new Intent(context, NearCarsActivity.class);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        setContentView(R.layout.activity_near_cars, R.string.NearCarsTitle);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // The title becomes the title string followed by the count in parentheses, or 0 if no
        // extra was passed.
        toolbar_title.setText(getString(R.string.NearCarsTitle) + "(" + getIntent().getIntExtra("count", 0) + ")");
        // The client gets the application context rather than the activity and is torn down in
        // onDestroy.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // On first entry mDataList is still null, since onRefresh is what creates it, so the
        // refresh indicator is started here.
        if (mDataList == null) {
            recycler.setRefreshing();
        }
    }

    @Override
    protected void onDestroy() {
        // Stop, unregister and destroy the client before the superclass, so no location callback
        // reaches an activity that is going away.
        mLocationClient.stopLocation();
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(this, R.drawable.list_item_decoration_shape);
    }

    @Override
    public void onRefresh(int action) {
        if (mDataList == null) {
            // Created lazily so the clear and addAll in loadData have a list to work on.
            mDataList = new ArrayList<>();
        }
        // 每次下拉刷新重新定位，定位回调里再查询附近司机
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null callback is ignored, and location keeps running until a real result arrives.
        if (aMapLocation == null) {
            return;
        }
        // One fix per refresh: stopping here keeps later callbacks from sending more queries.
        mLocationClient.stopLocation();
        // A coordinate of exactly 0 counts as a failed fix. The spinner is ended, no query is
        // sent, and the previous list stays on screen.
        if (aMapLocation.getLongitude() == 0 || aMapLocation.getLatitude() == 0) {
            recycler.onRefreshCompleted();
            ToastUtils.showToastShort(this, "定位失败");
            return;
        }
        lng = aMapLocation.getLongitude();
        lat = aMapLocation.getLatitude();
        loadData();
    }

    private void loadData() {
        // Sends the stored lng and lat; both callbacks end the refresh spinner.
        HomeAPISingleton.getInstance().getNearcar(lng, lat, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Only a response whose code equals Code.DYCG counts as success; any other code
                // shows the server message and keeps the current list.
                if (result != null && result.code.equals(Code.DYCG)) {
                    NearCar nearCar = result.getData(NearCar.class);
                    // Cleared before adding, so a refresh replaces the rows rather than appending.
                    // If the data or its driver list is null, the list ends up empty and the title
                    // keeps its old count.
                    mDataList.clear();
                    if (nearCar != null && nearCar.getNearDrivers() != null) {
                        mDataList.addAll(nearCar.getNearDrivers());
                        // The title uses the server's count, so count 12 with 10 drivers in the
                        // list still shows 12.
                        toolbar_title.setText(getString(R.string.NearCarsTitle) + "(" + nearCar.getCount() + ")");
                    }
                    // 附近司机一次返回，没有下一页
                    recycler.enableLoadMore(false);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastShort(NearCarsActivity.this, "" + result.msg);
                }
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                // On a network or parse failure the spinner is ended, the old list is kept and the
                // error message is shown.
                recycler.onRefreshCompleted();
                ToastUtils.showToastShort(NearCarsActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent and false so the row gets RecyclerView's layout params without
        // being attached early.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_cars_list, parent, false);
        return new NearCarViewHolder(view);
    }

    /**
     * An inner class, so it can read mDataList and start activities from the enclosing activity.
     */
    class NearCarViewHolder extends BaseViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvLevel, tvDistance;

        public NearCarViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvDistance = itemView.findViewById(R.id.tv_distance);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Binds straight from mDataList, so positions match the list that loadData filled.
            NearCar.NearDriversBean bean = mDataList.get(position);
            GlideUtils.displayImageLoding(NearCarsActivity.this, bean.getFaceUrl(),
                    R.drawable.imag_account_head_normal, R.drawable.imag_avatar_pressed, ivAvatar);
            // The plate is formatted once and used in both branches of the name line.
            String plate = PatternUtils.getLicensePlate(bean.getCarNum());
            // Without a name only the plate shows; otherwise the name as changed by
            // changeCarNameShow, then three spaces, then the plate.
            tvName.setText(StringUtil.isEmpty(bean.getName()) ? plate : StringUtil.changeCarNameShow(bean.getName()) + "   " + plate);
            // A missing level shows the fixed fallback text 门徒.
            tvLevel.setText("等级：" + (StringUtil.isEmpty(bean.getLevel()) ? "门徒" : bean.getLevel()));
            // Two decimals with DecimalFormat's default half-even rounding, so 3.456 becomes 3.46
            // and 2.125 becomes 2.12.
            tvDistance.setText(new DecimalFormat("0.00").format(bean.getDistance()) + "公里");
        }

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(NearCarsActivity.this, DriverDetailActivity.class);
            // The whole bean goes into the Intent under the key intent_car, which works because
            // NearDriversBean is Serializable.
            intent.putExtra("intent_car", mDataList.get(position));
            startActivity(intent);
        }
    }
}
