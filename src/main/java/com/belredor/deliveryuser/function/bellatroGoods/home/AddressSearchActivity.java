/*
 * Lets the user pick a start or end address and returns it to the caller as a SearchLocation under
 * RESULT_POIINFO, with the place name under "short_address". The screen first shows saved history
 * rows of the same type from LitePal, newest first, and starts an AMap location fix whose first
 * success fills strCity, city, province and area. Each text change then sends an AMap input-tips
 * query for strCity, and the async listener refills the shared poiInfoList behind the tips list. A
 * tapped tip is saved as a new history row before it is returned; a tapped history row is returned
 * as is. Tips can only be requested after a fix has set strCity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.HistoryAddressMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 类描述：地址检索界面
 */
public class AddressSearchActivity extends BaseUserActivity implements AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    public final static String RESULT_ADDRESS = "RESULT_ADDRESS";
    /**
     * Result extra key; the value is a SearchLocation built from either a Tip or a
     * HistoryAddressMode.
     */
    public final static String RESULT_POIINFO = "RESULT_POIINFO";

    private static final String TAG = "AddressSearchActivity";
    /**
     * Intent extra that selects start (1) or end (2); the same number is stored as the history
     * row's type, so start and end histories are queried apart.
     */
    private static final String EXTRA_TYPE = "TYPE";
    private static final int EXTRA_TYPE_START = 1;
    private static final int EXTRA_TYPE_END = 2;
    public String city;
    public String area;
    public String province;
    //类型：1：上车地，2：下车地
    private int mActivityType;
    /**
     * Rebuilt on every non-empty text change, so each keystroke issues its own async query.
     */
    private InputtipsQuery inputquery;

    private AutoCompleteTextView act;
    private PoiInfoAdapter adapter;
    private ListView mPoiInfoList;
    private ListView mhistoryList;

    private PoiSearch mPoiSearch = null;

    private GeoCoder mGeoSearch = null;

    /**
     * Built at field initialisation so it already exists when setUpView registers it with the
     * location client.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Set true by getLocation and cleared by the first successful fix, so later fixes do not
     * overwrite the city fields.
     */
    private boolean isFirstLoc; // 是否首次定位
    private SPHelperUtils sp;
    HistoryAddressAdapter historyAdapter;
    /**
     * History rows for this screen's type, newest first; onItemClick indexes it by row position
     * while the history list is the visible one.
     */
    List<HistoryAddressMode> modes;


    private String strKeyWord;
    /**
     * strCity stays null until a fix arrives; while it is null, typing shows a toast instead of
     * querying.
     */
    public String strCity,address;
    public double lng,lat;

    private AMapLocationClientOption mOption;
    private AMapLocationClient mLocClient;

    public String addressName;

    /**
     * Backing list shared with the tips adapter; the listener clears and refills it in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private List<Tip> poiInfoList;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_address_search, R.string.AddressSearchTitle);
        // A missing extra falls back to start (1).
        mActivityType = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_TYPE_START);
    }

    @Override
    protected void setUpView() {

        act = (AutoCompleteTextView) findViewById(R.id.act_search);
        mPoiInfoList = (ListView) findViewById(R.id.mPoiInfoList);
        mhistoryList = (ListView) findViewById(R.id.mhistoryList);

        mPoiSearch = PoiSearch.newInstance();

        mGeoSearch = GeoCoder.newInstance();

        // The client is given the application context rather than this activity.
        mLocClient = new AMapLocationClient(this.getApplicationContext());
        mLocClient.setLocationListener(myListener);
        mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//可选，设置定位模式
        mOption.setGpsFirst(false);
//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);
//可选，设置网络请求超时时间
        mOption.setInterval(5000);
//可选，设置定位间隔
        mOption.setNeedAddress(true);
//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);
//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);
//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);
//可选，设置是否使用传感器
        mOption.setWifiScan(true);
//可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true);
//可选，设置是否使用缓存定位
        mLocClient.setLocationOption(mOption);
        if (dialogLoading != null) {
            dialogLoading.setCancelable(true);
        }
        // getLocation calls startLocation again later and is where isFirstLoc is armed for the
        // city fields.
        mLocClient.startLocation();
        setListener();

        poiInfoList = new ArrayList<>();
        // The adapter wraps poiInfoList itself, not a copy, which the tips listener relies on.
        adapter = new PoiInfoAdapter(this, poiInfoList);
        mPoiInfoList.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // The search objects and location client are released before super.onDestroy.
        mPoiSearch.destroy();
        mGeoSearch.destroy();
        mLocClient.stopLocation();
        mLocClient.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        sp = SPHelperUtils.make(this);
        modes=new ArrayList<HistoryAddressMode>();
        // Selects rows whose type equals this screen's type, highest id first, so the most
        // recently saved address is at the top; the empty list made above is discarded.
        modes = DataSupport.where("type = ?",String.valueOf(mActivityType)).order("id desc").find(HistoryAddressMode.class);
        if(modes.size()>0){
            historyAdapter=new HistoryAddressAdapter(this,modes);
            mhistoryList.setAdapter(historyAdapter);
        }else{
            mPoiInfoList.setVisibility(View.VISIBLE);
            mhistoryList.setVisibility(View.GONE);
        }
        getLocation();
    }

    /**
     * Despite its name, returns the integer versionCode, or 0 if the package lookup throws
     * NameNotFoundException.
     */
    public int getVersionName() {
        //第一步获取包管理器
        PackageManager mPackageManager = this.getPackageManager();

        int localVersion = 0;
        try {
            PackageInfo packageInfo = mPackageManager.getPackageInfo(
                    getPackageName(), 0);

            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    private void setListener() {
        mPoiInfoList.setOnItemClickListener(this);
        mhistoryList.setOnItemClickListener(this);
        act.setOnFocusChangeListener(this);

        act.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // 根据输入的信息动态的显示下方的预览信息

                if (cs.length() <= 0) {
                    mPoiInfoList.setVisibility(View.GONE);
                    mhistoryList.setVisibility(View.VISIBLE);
                    return;
                }else{
                    mPoiInfoList.setVisibility(View.VISIBLE);
                    mhistoryList.setVisibility(View.GONE);

                    if(strCity!=null){
                        inputquery = new InputtipsQuery(cs.toString(), strCity);
                        // City limit off, so tips outside strCity can come back too; results
                        // arrive in listener.
                        inputquery.setCityLimit(false);
                        Inputtips inputTips = new Inputtips(AddressSearchActivity.this, inputquery);
                        inputTips.setInputtipsListener(listener);
                        inputTips.requestInputtipsAsyn();
                    }else{
                        ToastUtils.showToastShort(AddressSearchActivity.this,"无法获取检索城市");
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    Inputtips.InputtipsListener listener = new Inputtips.InputtipsListener() {

        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            dismissLoading();
            // 1000 表示检索成功
            if (rCode == 1000) {
                // Keeps only tips with a non-empty address and a point whose latitude and
                // longitude are both above 0; e.g. a tip at 31.2, 121.5 with an address is kept,
                // one with no point is dropped. poiInfoList is cleared only when tipList is
                // non-empty, so a null or empty result leaves the previous tips on screen.
                List<Tip> list = new ArrayList<Tip>();
                if (tipList != null && tipList.size() > 0) {
                    poiInfoList.clear();
                    for (int i = 0; i < tipList.size(); i++) {
                        if (!StringUtil.isEmpty(tipList.get(i).getAddress()) && tipList.get(i).getPoint() != null && tipList.get(i).getPoint().getLatitude() > 0 && tipList.get(i).getPoint().getLongitude() > 0) {
                            list.add(tipList.get(i));
                        }
                    }

                }
                poiInfoList.addAll(list);
                adapter.notifyDataSetChanged();
                mPoiInfoList.setVisibility(View.VISIBLE);

            } else {
                // Any code other than 1000 is passed to ToastUtils instead of updating the list.
                ToastUtils.showToastLong(AddressSearchActivity.this, rCode);
            }
        }
    };

    private void getLocation() {
        // Arms the first-fix flag before starting, so the next successful fix fills the city
        // fields.
        isFirstLoc = true;

        mLocClient.startLocation();
    }


    /**
     * Only the first successful fix after getLocation() sets the city fields. Any successful fix stops
     * updates, so the 5000 ms interval does not keep running. A null or failed fix leaves the client
     * running.
     */
    public class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && location.getErrorCode() == 0) {
                if (isFirstLoc) {
                    isFirstLoc = false;
                    // strCity and city both take the fix's city; strCity gates the tips query,
                    // while city, area and province go into saved history rows.
                    strCity = location.getCity();
                    city = location.getCity();
                    province = location.getProvince();
                    area = location.getDistrict();


                }
                mLocClient.stopLocation();
                dismissLoading();
            }
        }

        /**
         * Only dismisses the loading dialog; no city fields are touched here.
         */
        public void onReceivePoi(AMapLocation poiLocation) {
            dismissLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Which list is visible decides whether position indexes poiInfoList or modes.
        if (mPoiInfoList.getVisibility() == View.VISIBLE) {
            Tip item = this.poiInfoList.get(position);
            // The saved address is district followed by address, e.g. district "X" and address "Y"
            // give "XY"; city, area and province come from the device's fix, not from the tip, and
            // are null if no fix has arrived.
            HistoryAddressMode mode= new HistoryAddressMode(item.getDistrict()+item.getAddress(),city,item.getName(),
                    item.getPoint().getLatitude(),item.getPoint().getLongitude(),area,province,mActivityType);
            LogUtil.d(TAG, "HistoryAddressMode: "+mode.toString());
            mode.save();
            Intent intent = new Intent();
            intent.putExtra("short_address", item.getName());
            intent.putExtra(RESULT_POIINFO, new SearchLocation(item));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // History choices are returned without saving a new row.
            HistoryAddressMode map = modes.get(position);
            Intent historyIntent = new Intent();
            historyIntent.putExtra("short_address", map.getAddressName());
            historyIntent.putExtra(RESULT_POIINFO, new SearchLocation(map));
            setResult(Activity.RESULT_OK, historyIntent);
            finish();
        }


    }

    @Override
    public void onFocusChange(View v, boolean isFocus) {

        // Gaining focus rebinds a fresh adapter over the same poiInfoList; losing focus hides the
        // tips and shows history.
        if (isFocus) {

            adapter = new PoiInfoAdapter(this, poiInfoList);
            mPoiInfoList.setAdapter(adapter);

        } else {
            mPoiInfoList.setVisibility(View.GONE);
            mhistoryList.setVisibility(View.VISIBLE);
        }
    }

}
