/*
 * Lists the vehicle types offered for immediate booking and, from the device's location, shows how
 * many drivers are nearby. setUpView first stores the user's profile fields in preferences through
 * SPHelperUtils, then builds an AMap location client and starts it. On the first non-null fix, the
 * listener stops the client, copies the address into locationData and, if the position is nonzero,
 * asks the server for nearby cars. The nearby total goes into the count field, a banner view taken
 * from the host activity, and a preference entry. Tapping a row opens ImmediatelyCarActivity with
 * locationData and the vehicle types, tapping the banner opens NearCarsActivity with count, and a
 * tab click restarts location to refresh the total.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.core.BaseFragment;
import com.bellatro.frameworkxutil.core.BaseListFragment;
import com.bellatro.frameworkxutil.core.ITabFragment;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.DividerItemDecoration;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CarType;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NearCar;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.function.bellatroGoods.entities.UserInfo;
import com.belredor.deliveryuser.utils.GlideUtils;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:
 * 立即用车类型
 *
 */
public class HomeListFragment extends BaseListFragment<CarType> implements ITabFragment, View.OnClickListener {
    private static final String TAG = "HomeListFragment";
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mListener = null;
    /**
     * Position of the last location fix, written by MyLocationListener and handed to
     * ImmediatelyCarActivity on a row tap. Until the first fix it is the empty object created in
     * getLocationInitialize.
     */
    private SearchLocation locationData;
    /**
     * Banner showing the nearby driver total. It is looked up in the host activity's layout, not
     * in this fragment's view, and is hidden when no usable position is known.
     */
    private TextView mDetails;
    private SPHelperUtils spHelper;
    /**
     * Nearby driver total from the last matched getNearCar response. It stays 0 until then and is
     * the value the banner click passes on.
     */
    private int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_list, container, false);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, parent, false);
        return new SampleViewHolder(view);
    }

    @Override
    public void setUpView(View view) {
        super.setUpView(view);
        // Because this uses getActivity(), the view with id text_details must be in the activity
        // layout.
        mDetails = getActivity().findViewById(R.id.text_details);
        mDetails.setOnClickListener(this);

        // spHelper must exist before getUserInfo and the location listener run, since both read
        // and write preferences through it.
        spHelper = SPHelperUtils.make(getActivity());
        //获取用户信息
        getUserInfo();

        // getLocationInitialize creates mLocationClient and locationData, so it has to run before
        // startLocation and before any location callback.
        getLocationInitialize();
        mLocationClient.startLocation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates when the fragment is destroyed; the client is null only if
        // setUpView never ran.
        if (mLocationClient != null)
            mLocationClient.stopLocation();
    }

    @Override
    public void setUpData() {
        // The refresh state is started only on first display, when no list exists yet.
        if (mDataList == null) {
            recycler.setRefreshing();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getActivity(), R.drawable.list_item_decoration_shape);
    }

    @Override
    public void onRefresh(int action) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // 1 = pull to refresh
        if (action == 1) {
            // Only a pull-to-refresh loads data; other actions do nothing, because the whole
            // vehicle type list comes in one response.
            loadData(action);
        }
    }

    private void loadData(final int action) {
        // Requests every vehicle type in one call, with no page argument.
        HomeAPISingleton.getInstance().getCarype(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                List<CarType> carType = result.getData(new TypeToken<List<CarType>>() {
                });
                // When the code matches Code.DYCG, a pull-to-refresh clears the rows before a
                // non-empty response list is added.
                if (result != null && result.code.equals(Code.DYCG)) {
                    if (action == 1) {
                        mDataList.clear();
                    }
                    if (carType != null && carType.size() != 0) {
                        // Load-more is switched off because this single response already holds
                        // every type.
                        recycler.enableLoadMore(false);
                        mDataList.addAll(carType);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Ends the refresh indicator whether or not the code matched.
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                recycler.onRefreshCompleted();
            }
        });
    }

    private void getUserInfo() {
        // Reads the stored account, defaulting to an empty string when none is stored; the
        // response below overwrites it with the server's value.
        final String account = spHelper.getStringData("account", "");
        HomeAPISingleton.getInstance().getUseInfo(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                LogUtil.d(TAG, "UserInfo: " + result.toString());
                UserInfo info = result.getData(UserInfo.class);

                // Each profile field is copied into preferences under its own key, and nothing is
                // written when no profile parses. The location listener later reads "name" from
                // here as the contactor.
                if (info != null) {
                    spHelper.setFloatData("amount", info.getAmount());
                    spHelper.setStringData("idCard", info.getIdCard());
                    spHelper.setStringData("cmpName", info.getCmpName());
                    spHelper.setStringData("name", info.getName());
                    spHelper.setFloatData("avgPoint", info.getAvgPoint());
                    spHelper.setIntData("cancelNum", info.getCancelNum());
                    spHelper.setIntData("finishNum", info.getFinishNum());
                    spHelper.setIntData("getNum", info.getGetNum());
                    spHelper.setIntData("id", info.getId());
                    spHelper.setFloatData("integral", info.getIntegral());
                    spHelper.setIntData("sendNum", info.getSendNum());
                    spHelper.setStringData("account", info.getAccount());
                    spHelper.setStringData("createDate", info.getCreateDate());
                    spHelper.setStringData("gender", info.getGender());
                    spHelper.setStringData("level", info.getLevel());
                    spHelper.setStringData("shareCode", info.getShareCode());
                    spHelper.setStringData("legalPerson", info.getLegalPerson());
                    spHelper.setStringData("idCardUrl", info.getIdCardUrl());
                    spHelper.setStringData("businessCardUrl", info.getBusinessCardUrl());
                    spHelper.setStringData("businessLicenseUrl", info.getBusinessLicenseUrl());
                    spHelper.setStringData("storeFrontUrl", info.getStoreFrontUrl());
                    spHelper.setStringData("idCardReverse", info.getIdCardReverse());
                    spHelper.setStringData("status", info.getStatus());
                    spHelper.setStringData("tel", info.getTel());
                    spHelper.setStringData("type", info.getType());
                    spHelper.setStringData("useStatus", info.getUseStatus());
                    spHelper.setStringData("faceUrl", info.getFaceUrl());
                    spHelper.setStringData("businessLicense", info.getBusinessLicense());
                    // Stored as a boolean that is true only for the exact text "Y", and false for
                    // anything else, including null.
                    spHelper.setBooleanData("isCompany", "Y".equals(info.getIsCompany()));
                }
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                ToastUtils.showToastShort(getActivity(), errorMsg);
            }
        });
    }

    private void getLocationInitialize() {
        //初始化
        mListener = new MyLocationListener();
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mListener);
        //初始化定位参数
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先
        mOption.setGpsFirst(false);
        //设置网络请求超时时间，单位毫秒
        mOption.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        mOption.setInterval(5000);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //设置是否只定位一次
        mOption.setOnceLocation(false);
        // The client runs in continuous mode with a 5000 ms interval, but the listener stops it
        // after its first non-null fix, so each startLocation call yields one handled update.
        mOption.setOnceLocationLatest(false);
        //设置定位请求协议为HTTPS
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        //设置传感器开关
        mOption.setSensorEnable(false);
        //设置是否扫描WiFi
        mOption.setWifiScan(true);
        //设置是否开启定位缓存机制
        mOption.setLocationCacheEnable(true);
        // The options take effect once they are set on the client; the HTTPS protocol above is a
        // static setting rather than part of mOption.
        mLocationClient.setLocationOption(mOption);

        // Created empty here and filled field by field in the listener.
        locationData = new SearchLocation();
    }

    /**
     * Longitude comes before latitude here, matching the order of getNearcar's arguments.
     */
    private void getNearCar(final double lng, final double lat) {
        HomeAPISingleton.getInstance().getNearcar(lng, lat, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The response may arrive after the fragment has detached, and getString and the
                // toast below need an activity, so the callback returns early.
                if (getActivity() == null) {
                    return;
                }
                NearCar nearCar = result.getData(NearCar.class);
                if (nearCar != null && result.code.equals(Code.DYCG)) {
                    nearCar.getNearDrivers();
                    count = nearCar.getCount();
                    // The total is formatted into the string resource and rendered as HTML, so any
                    // markup in that resource shows as styled text. The same total is saved under
                    // "nearbyDriverTotal".
                    mDetails.setText(Html.fromHtml(getString(R.string.nearbyCarsTitleNumber, nearCar.getCount())));
                    spHelper.setIntData("nearbyDriverTotal", nearCar.getCount());
                } else {
                    ToastUtils.showToastShort(getActivity(), "" + result.msg);
                }
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                ToastUtils.showToastShort(getActivity(), errorMsg);
            }
        });
    }

    class SampleViewHolder extends BaseViewHolder {
        TextView mHomeListItemCarType;
        TextView mHomeListItemWeight;
        TextView mHomeListItemVolume;
        TextView mHomeListItemMoney;
        TextView mHomeListItemKM;
        ImageView mHomeListItemImg;

        public SampleViewHolder(View itemView) {
            super(itemView);

            mHomeListItemCarType = itemView.findViewById(R.id.mHomeListItemCarType);
            mHomeListItemWeight = itemView.findViewById(R.id.mHomeListItemWeight);
            mHomeListItemVolume = itemView.findViewById(R.id.mHomeListItemVolume);
            mHomeListItemMoney = itemView.findViewById(R.id.mHomeListItemMoney);
            mHomeListItemKM = itemView.findViewById(R.id.mHomeListItemKM);
            mHomeListItemImg = itemView.findViewById(R.id.mHomeListItemImg);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Binds from the shared mDataList that loadData fills; for example, a load of 2 and a
            // size of 8 render as "负载量：<2吨, <8方".
            final CarType carType = mDataList.get(position);
            mHomeListItemCarType.setText(carType.getCarName());
            mHomeListItemWeight.setText("负载量：<" + carType.getLoad() + "吨, <" + carType.getSize() + "方");
            mHomeListItemVolume.setText("长宽高：" + carType.getLength() + "*" + carType.getWidth() + "*" + carType.getHeight() + "m");
            mHomeListItemMoney.setText(String.valueOf(carType.getStartPrice()));
            mHomeListItemKM.setText("(" + carType.getStartLength() + "公里" + ")");
            // The image load is skipped while the fragment is detached, because the application
            // context comes from the activity.
            if (getActivity() != null)
                GlideUtils.displayImageLoding(getActivity().getApplicationContext(), HomeListFragment.this.mDataList.get(position).getImgUrl(), mHomeListItemImg);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Resets the "sp_cancel_list_size" flag to false before the booking screen opens.
            spHelper.setBooleanData("sp_cancel_list_size", false);
            Intent intent = new Intent(getActivity(), ImmediatelyCarActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("location", locationData);
            // The tapped type and the whole list are cast to Serializable so they can go in the
            // Bundle; locationData holds whatever the last fix wrote.
            bundle.putSerializable("CarTypeData", (Serializable) HomeListFragment.this.mDataList.get(position));
            bundle.putSerializable("CarTypeList", (Serializable) mDataList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes count, which is the last nearby total, or 0 if no nearby query has matched yet.
        NearCarsActivity.actionActivity(getActivity(), count);
    }

    @Override
    public void onMenuItemClick() {

    }

    @Override
    public void onTabFragmentClick() {
        // Restarts location updates. The listener stops them again after the next fix, and that
        // fix triggers a fresh nearby query.
        if (null != mLocationClient)
            mLocationClient.startLocation();
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    public class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix hides the banner and returns before stopLocation, so the client keeps
            // running and the next update is still handled.
            if (aMapLocation == null) {
                mDetails.setVisibility(View.GONE);
                return;
            }
            // Stopping on the first non-null fix turns each start into a single lookup.
            mLocationClient.stopLocation();
            //可在其中解析amapLocation获取相应内容。
            locationData.contactor = spHelper.getStringData("name", "");
            locationData.address = aMapLocation.getAddress();
            locationData.lat = aMapLocation.getLatitude();
            locationData.lng = aMapLocation.getLongitude();
            locationData.district = aMapLocation.getDistrict();
            locationData.province = aMapLocation.getProvince();
            locationData.city = aMapLocation.getCity();

            LogUtil.d(TAG, "城市： " + aMapLocation.getCity());
            // The city is also saved to preferences under the key "city".
            spHelper.setStringData("city", aMapLocation.getCity());

            // A longitude or latitude of exactly 0 counts as no position: the banner is hidden and
            // no nearby query is sent. Otherwise the longitude and latitude go to getNearCar in
            // that order.
            if (aMapLocation.getLongitude() == 0 || aMapLocation.getLatitude() == 0) {
                mDetails.setVisibility(View.GONE);
            } else {
                mDetails.setVisibility(View.VISIBLE);
                getNearCar(aMapLocation.getLongitude(), aMapLocation.getLatitude());
            }
        }
    }
}
