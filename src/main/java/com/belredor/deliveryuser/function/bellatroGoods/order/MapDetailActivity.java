/*
 * Shows a single order's live tracking map and its status-dependent controls. Each load asks
 * OrderAPISingleton for the order's driver location and detail. Depending on the returned status,
 * it either opens another order page and finishes, or draws waypoint markers, a driving route and
 * the car marker, then fills the driver labels and sets a status title, action button and
 * waiting-time count-up. Loads run on onResume, onRestart, each EventOrderDetail push and the
 * refresh button, all sharing the fields detail, driverStatus and isNetRequestsFlag. The cancel
 * menu item leads through a confirmation dialog to a signed cancel request.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bellatro.frameworkxutil.http.bean.ContantTime;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.database.OrderPushNumImpl;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CancelOrderMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderCheckMainId;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.entities.MapDetailModel;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderPushValuesData;
import com.belredor.deliveryuser.utils.CountDownTimerUtil;
import com.belredor.deliveryuser.utils.MD5Utils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.utils.overlayutil.DrivingRouteOverlay;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.belredor.deliveryuser.widgets.view.timing.CountupView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks on four views through onClick, receives map clicks (ignored) and gets CountupView
 * end callbacks; MapView lifecycle calls are forwarded by hand from the matching activity
 * callbacks.
 */
public class MapDetailActivity extends BaseUserActivity
        implements View.OnClickListener, AMap.OnMapClickListener, CountupView.OnCountdownEndListener {
    /**
     * ordersOwnerCancelDialog shows this text only when the loaded status is 7, and
     * CANCEL_FORWARD_HINT for every other status or when nothing has loaded yet.
     */
    private static final String CANCEL_ARRIVE_HINT = "司机已到达装货点，现在取消可能需要给司机放空费。是否确认要取消订单？";
    private static final String CANCEL_FORWARD_HINT = "司机可能正赶往装货地，请与司机电话联系沟通好。是否确认要取消订单？";
    private final static String TAG = "MapDetailActivity";
    /**
     * Server status codes compared with MapDetailModel.getStatus(); updataStatusLabel branches on
     * each one, and onClick uses them to choose between dialing the driver and opening payment.
     */
    private static final int ORDER_STATUS_WINNING = 5;
    private static final int ORDER_STATUS_FORWARD = 6;
    private static final int ORDER_STATUS_ARRIVE = 7; // 司机已到达装货点
    private static final int ORDER_STATUS_COMPLETE = 9;

    private static final int ORDER_STATUS_DESTINATION = 11;

    private static final int ORDER_STATUS_GO = 10;
    private static final int ORDER_STATUS_UNLOADING = 13;

    /**
     * Taken from the "orderNum" extra and replaced by each push event; every request and every
     * forwarded page uses it.
     */
    private String orderNum;
    private MapView mMapView;
    /**
     * Holds whichever LabelDialog was built last; the dialog callbacks dismiss through this field,
     * so building a new dialog repoints it.
     */
    private Dialog dialog;
    private AMap aMap;
    private RouteSearch mSearch;

    private TextView mDriverName, mCarNumber, mExamineDetail, mDriverDistance;
    private RelativeLayout mDriverInfoLayout, mRlayoutDriverDistance;
    private Button mLeft;
    private LinearLayout mRightLayout;
    private TextView mRight;
    private ImageView mCallPhone;
    private RelativeLayout mDriverInfo;
    /**
     * Filled from getDriverAccount on each load and dialed as a tel: URI by the right-hand button.
     */
    private String driverTel;
    /**
     * Selector values passed to setAddress: 0 places the single car marker, 1 adds a waypoint
     * marker.
     */
    private final int DRIVERADDRESS = 0;
    private final int PASSADDRESS = 1;
    private String message;
    private IWXAPI iwxapi;
    /**
     * Last successful detail response, null until the first load succeeds.
     */
    private MapDetailModel detail;
    private CountupView mCountupView;
    /**
     * Waiting duration in milliseconds, derived from the server's seconds in updataStatusLabel.
     */
    private long time;
    private LinearLayout llayout_count;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_map_detail, R.string.mOrderTab);
        // Registered here and unregistered in onDestroy, so push updates reach onEventUpdataDetail
        // only while this activity exists.
        EventBus.getDefault().register(this);
        setUpMenu(R.menu.menu_cancel_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AMap requires MapView.onDestroy to be called from the hosting activity to release map
        // resources.
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        mCountupView.stop();
    }

    @Override
    protected void setUpView() {
        mMapView = (MapView) findViewById(R.id.mMapView);
        mDriverName = (TextView) findViewById(R.id.mDriverName);
        mCarNumber = (TextView) findViewById(R.id.mCarNumber);
        mExamineDetail = (TextView) findViewById(R.id.mExamineDetail);
        mDriverDistance = (TextView) findViewById(R.id.mDriverDistance);
        mDriverInfoLayout = (RelativeLayout) findViewById(R.id.mDriverInfo);
        mRlayoutDriverDistance = (RelativeLayout) findViewById(R.id.mRlayoutDriverDistance);
        mLeft = (Button) findViewById(R.id.mLeft);
        mRight = (TextView) findViewById(R.id.mRight);
        mRightLayout = (LinearLayout) findViewById(R.id.mRightLayout);
        mCallPhone = (ImageView) findViewById(R.id.mCallPhone);
        mDriverInfo = (RelativeLayout) findViewById(R.id.mDriverInfo);
        mCountupView = (CountupView) findViewById(R.id.mCountupView);
        llayout_count = (LinearLayout) findViewById(R.id.llayout_count);

        // All four click targets go to onClick; mDriverInfoLayout and mDriverInfo are bound to the
        // same view id.
        mLeft.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
        mDriverInfo.setOnClickListener(this);
        mRlayoutDriverDistance.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // The extra key matches the one written by actionActivity.
        orderNum = getIntent().getStringExtra("orderNum");
        // MapView.onCreate must receive the saved state before the map is used, so this runs
        // before any load.
        initMapView(savedInstanceState);
        // Creates the WeChat API handle and registers the app id with it.
        iwxapi = WXAPIFactory.createWXAPI(MapDetailActivity.this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        //清除推送的数据库
        deleteDataSupportOrderPushNum();
    }

    /**
     * Deletes the stored push-count record for the current order, doing nothing when no record
     * exists.
     */
    private void deleteDataSupportOrderPushNum() {
        OrderPushNumImpl orderPushNum = new OrderPushNumImpl();
        if (orderPushNum.isExist(orderNum)) {
            OrderPushValuesData valuesData = new OrderPushValuesData();
            valuesData.setOrderNum(orderNum);
            orderPushNum.deletePushNum(valuesData);
        }
    }

    private void initMapView(Bundle savedInstanceState) {
        // Must be called before getMap for the MapView to restore its state.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Moves the map logo 50 pixels downward from its default bottom position.
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.setOnMapClickListener(this);
        // One RouteSearch is kept for the activity; its listener is attached in
        // setOrderDetailData.
        mSearch = new RouteSearch(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d(TAG, "onRestart");
        // Returning from the background runs onRestart and then onResume, so two detail requests
        // are sent in that case.
        getOderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the MapView resumes rendering with the activity.
        mMapView.onResume();
        getOderDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map save its own state alongside the activity's.
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onNavigationBtnClicked() {
        super.onNavigationBtnClicked();
        // Posts a list refresh and a tab selection of 1, then opens HomeActivity and closes this
        // page.
        EventBus.getDefault().post(new EventUpdatsList());
        EventBus.getDefault().post(new EventOrderCheckMainId(1));
        startActivity(new Intent(MapDetailActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item opens the cancel confirmation; the menu holds only the cancel entry set in
        // setUpContentView.
        ordersOwnerCancelDialog();
        return true;
    }

    /**
     * 更新推送通知
     */
    @Subscribe
    public void onEventUpdataDetail(EventOrderDetail even) {
        Log.i(TAG, "接收更新推送updataDetail");
        // A push may carry a different order number, in which case this page switches to that
        // order.
        orderNum = even.getOrderNum();
        getOderDetail();
    }

    /**
     * False at start; the refresh button sets it to true, after which every later load in this
     * activity skips redrawing waypoints and the route and only moves the car marker and refreshes
     * labels.
     */
    private boolean isNetRequestsFlag = false;

    /**
     * Fetches the detail and decides whether this page stays open; on success it updates detail
     * before branching, so the cancel dialog sees the newest status even when the page is about to
     * close.
     */
    private void getOderDetail() {
        OrderAPISingleton.getInstance().getDriverLocation(orderNum, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.i("dev_one","jsonResponse--->"+jsonResponse.toString());
                // Success means the response code equals Code.DYCG; any other code shows the
                // server's msg as a toast.
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    MapDetailModel mapDetailModel = jsonResponse.getData(MapDetailModel.class);
                    // An empty data payload leaves the previous detail and screen unchanged.
                    if (mapDetailModel == null) {
                        return;
                    }
                    detail = mapDetailModel;

                    // Statuses 0 and 17 open another activity instead of drawing this page, and
                    // this activity is finished. No marker, route or label is updated for
                    // those statuses.
                    if (detail.getStatus() == 0){
                        AssignedOrderActivity.actionActivity(MapDetailActivity.this, orderNum,0);
                        finish();
                    }else if(detail.getStatus() == 17){
                        OrderDetailActivity.actionActivity(MapDetailActivity.this, orderNum, 1, "待收货");
                        finish();
                    }else if(detail.getStatus() == 13){
                        // At status 13 the page closes for paid payType 1 and for payType 6 or 3
                        // regardless of payment; e.g. status 13, payType 1, unpaid stays here and
                        // updataStatusLabel shows the order_status_noPay title.
                        if((detail.isPay() && 1 == detail.getPayType()) || 6 == detail.getPayType() || 3 == detail.getPayType()) {
                            OrderDetailActivity.actionActivity(MapDetailActivity.this, orderNum, 1, detail.isPay() ? "待收货" : "未支付");
                            finish();
                        }else {
                            setOrderDetailData(detail);
                        }
                    }else {
                        setOrderDetailData(detail);
                    }
                }else {
                    ToastUtils.showToastShort(MapDetailActivity.this,""+jsonResponse.msg);
                }

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // Network failure only shows the message; the map and labels keep their previous
                // content.
                ToastUtils.showToastShort(MapDetailActivity.this, errorMsg);
            }
        });
    }

    /**
     * Draws the map and labels from one detail; the route and waypoint part is skipped while
     * isNetRequestsFlag is true.
     */
    private void setOrderDetailData(MapDetailModel detail) {
        List<MapDetailModel.WayPointsBean> wayPoints = detail.getWayPoints();
        if (!isNetRequestsFlag) {
            // Earlier waypoint markers are removed before new ones are added, so repeated loads
            // don't stack markers.
            for (Marker marker : mPassMarkers) {
                marker.remove();
            }
            mPassMarkers.clear();
            if (wayPoints != null && wayPoints.size() > 0) {
                for (int i = 0; i < wayPoints.size(); i++) {
                    setAddress(wayPoints.get(i).getLat(), wayPoints.get(i).getLng(), PASSADDRESS);
                }
            }

            // Start and end coordinates arrive as strings and are parsed with Double.valueOf,
            // which throws on null or non-numeric text.
            LatLonPoint start = new LatLonPoint(Double.valueOf(detail.getSlat()), Double.valueOf(detail.getSlng()));
            LatLonPoint end = new LatLonPoint(Double.valueOf(detail.getRlat()), Double.valueOf(detail.getRlng()));
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
            // Plans a drive from start to end with strategy 0 and no pass-through points, so
            // waypoints appear only as markers, not as route stops.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            mSearch.calculateDriveRouteAsyn(query);
            // The result arrives later in listener.onDriveRouteSearched, which draws the overlay.
            mSearch.setRouteSearchListener(listener);
        }


        // This runs on every load, including each onResume and each push update, and each call
        // replaces the car marker on the map.
        setAddress(detail.getDriverCurrentLat(), detail.getDriverCurrentLng(), DRIVERADDRESS);


        mDriverName.setText(detail.getDriverName());
        mCarNumber.setText(detail.getCarNum());
        driverTel = detail.getDriverAccount();


        // With no tip the track row is hidden, so the path to TrackHtmlActivity is unavailable.
        if (StringUtil.isEmpty(detail.getTip())) {
            mRlayoutDriverDistance.setVisibility(View.GONE);
        } else {
            mRlayoutDriverDistance.setVisibility(View.VISIBLE);
            setmDriverDistanceContent(detail.getTip());
        }

        updataStatusLabel(detail);
    }

    /**
     * Fires onFinish one second after each start and then stops mCountupView; started only in the
     * status 10 (non-payer-1) and status 9 branches.
     */
    CountDownTimerUtil downTimer = new CountDownTimerUtil(1000, 1000) {

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            mCountupView.stop();

        }
    };


    /**
     * 状态更新
     */
    private int driverStatus = 0;

    private void updataStatusLabel(MapDetailModel detail) {
        driverStatus = detail.getStatus();
        // Server seconds to milliseconds, e.g. 90 becomes 90000.
        time = detail.getWaitDurationTime() * 1000L;
        LogUtil.d(TAG, "driverStatus: " + driverStatus);
        LogUtil.d(TAG, "time: " + time);

        // Statuses 5 and 6 show the call-driver button with its phone icon; only the title
        // differs.
        if (driverStatus == ORDER_STATUS_WINNING) {
            mRightLayout.setVisibility(View.VISIBLE);
            mRight.setText("联系司机");
            mCallPhone.setVisibility(View.VISIBLE);
            setUpTitle(R.string.order_status_winning);
        } else if (driverStatus == ORDER_STATUS_FORWARD) {
            mRightLayout.setVisibility(View.VISIBLE);
            mRight.setText("联系司机");
            mCallPhone.setVisibility(View.VISIBLE);
            setUpTitle(R.string.order_status_forward);
        } else if (driverStatus == ORDER_STATUS_ARRIVE) {
            mRightLayout.setVisibility(View.GONE);
            setUpTitle(R.string.order_status_complete);
            if (detail.getPayer() == 1 && detail.getPayType() == 3) {
                llayout_count.setVisibility(View.GONE);
            } else {
                llayout_count.setVisibility(View.VISIBLE);
                mCountupView.start(time + 1);
            }

        } else if (driverStatus == ORDER_STATUS_GO) {
            mRightLayout.setVisibility(View.GONE);
            setUpTitle(R.string.order_status_go);
            toolbar.getMenu().clear();

            if (detail.getPayType() == 6 && (!detail.isPay()) && detail.getPayer() == 1) {
                mRightLayout.setVisibility(View.VISIBLE);
                mCallPhone.setVisibility(View.GONE);
                mRight.setText("去支付");
            } else {
                mRightLayout.setVisibility(View.GONE);
            }

            // When payer is 1 the timer row is hidden; otherwise the count-up starts at the wait
            // time and downTimer stops it after one second.
            if (detail.getPayer() == 1) {
                llayout_count.setVisibility(View.GONE);
            } else {
                LogUtil.d(TAG, "ORDER_STATUS_GO");
                llayout_count.setVisibility(View.VISIBLE);
                mCountupView.start(time);
                downTimer.start();
            }

        } else if (driverStatus == ORDER_STATUS_DESTINATION) {
            setUpTitle(R.string.order_status_UNLOADING);
            toolbar.getMenu().clear();
            if (detail.getPayType() == 6 && (!detail.isPay()) && detail.getPayer() == 1) {
                mRightLayout.setVisibility(View.VISIBLE);
                mCallPhone.setVisibility(View.GONE);
                mRight.setText("去支付");
            } else {
                mRightLayout.setVisibility(View.GONE);
            }
            if (detail.getPayer() == 1) {
                llayout_count.setVisibility(View.GONE);
            } else {
                llayout_count.setVisibility(View.VISIBLE);
                mCountupView.start(time);
            }
        } else if (driverStatus == ORDER_STATUS_COMPLETE) {
            setUpTitle(R.string.order_status_complete);
            toolbar.getMenu().clear();

            if (detail.getPayer() == 1 && detail.getPayType() == 3) {
                llayout_count.setVisibility(View.GONE);
            } else {
                llayout_count.setVisibility(View.VISIBLE);
                mCountupView.start(time);
                downTimer.start();
            }

            if (detail.getPayType() == 6 && (!detail.isPay()) && detail.getPayer() == 1) {
                mRightLayout.setVisibility(View.VISIBLE);
                mCallPhone.setVisibility(View.GONE);
                mRight.setText("去支付");
            } else {
                mRightLayout.setVisibility(View.GONE);
            }


        } else if (driverStatus == ORDER_STATUS_UNLOADING) {
            toolbar.getMenu().clear();
            mCountupView.stop();
            llayout_count.setVisibility(View.GONE);
            if (detail.getPayType() == 6 || detail.getPayType() == 3) {
                if (!detail.isPay()) {
                    mRightLayout.setVisibility(View.VISIBLE);
                    mCallPhone.setVisibility(View.GONE);
                    mRight.setText("去支付");
                    setUpTitle(R.string.order_status_LOADING);
                } else {
                    mRightLayout.setVisibility(View.GONE);
                    setUpTitle(R.string.order_status_LOADING);
                }
            } else if (detail.getPayType() == 1) {
                if (!detail.isPay()) {
                    mRightLayout.setVisibility(View.GONE);
                    setUpTitle(R.string.order_status_noPay);
                } else {
                    mRightLayout.setVisibility(View.GONE);
                    setUpTitle(R.string.order_status_LOADING);
                }
            } else {
                mRightLayout.setVisibility(View.GONE);
                setUpTitle(R.string.order_status_LOADING);
            }

        }
    }

    /**
     * 设置 #...# 字体显示颜色
     */
    private void setmDriverDistanceContent(String hint) {

        // Each '#' becomes a space, so the text keeps its length and '#' positions from the
        // original hint index directly into the replaced text.
        String replace = hint.replace("#", " ");
        if (!StringUtil.isEmpty(hint) && hint.contains("#")) {
            List<Integer> list = indexOf(hint, "#");
            Log.d(TAG, "List: " + indexOf(hint, "#"));

            Spannable WordtoSpan2 = new SpannableString(replace);
            // Each pair of '#' marks colors the text from the first mark up to but not including
            // the second, e.g. "Distance #3.2# km" gives marks [9, 13] and colors " 3.2"; an
            // unpaired last mark is ignored.
            for (int i = 0; i < list.size(); i++) {
                if (i % 2 != 0) {
                    WordtoSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_orange_color)), list.get(i - 1), list.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mDriverDistance.setText(WordtoSpan2);
        } else {
            mDriverDistance.setText(hint);
        }


    }

    /**
     * Brute-force scan that returns the start index of every match, overlapping ones included,
     * e.g. ("a#b#", "#") gives [1, 3]; an empty subStr matches at every index from 0 to the string
     * length.
     */
    public List<Integer> indexOf(String str, String subStr) {

        Log.i("dev_one", "str--->" + str + subStr);
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i <= str.length() - subStr.length(); i++) {
            int k;
            //匹配子串中的每一个字符，k表示子串中的位置
            for (k = 0; k < subStr.length(); k++) {
                if (str.charAt(i + k) != subStr.charAt(k)) {
                    break;
                }
            }
            //如果完整匹配子串中的所有字符，则记录子字符串在母字符串中的位置
            if (k == subStr.length()) {
                indexs.add(i);
            }
        }
        return indexs;
    }

    RouteSearch.OnRouteSearchListener listener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int i) {
            // A search with no paths leaves the current overlay on the map; otherwise only the
            // first path is drawn.
            if (result.getPaths() != null && result.getPaths().size() > 0) {
                route = result;
                DrivePath drivePath = route.getPaths().get(0);
                DrivingRouteOverlay mDrivingRouteOverlay =
                        new DrivingRouteOverlay(MapDetailActivity.this, aMap, drivePath,
                                route.getStartPos(),
                                route.getTargetPos(), null);
                // Node icons hidden, line drawn in multiple colors, width 12.
                mDrivingRouteOverlay.setNodeIconVisibility(false);
                mDrivingRouteOverlay.setIsColorfulline(true);
                mDrivingRouteOverlay.setRouteWidth(12);
                // The overlay drawn by the previous search is removed before this one is added.
                if (mRouteOverlay != null) {
                    mRouteOverlay.removeFromMap();
                }
                mRouteOverlay = mDrivingRouteOverlay;
                mDrivingRouteOverlay.removeFromMap();
                mDrivingRouteOverlay.addToMap();
                // Moves the camera to fit the route, which happens after every load that searches
                // a route.
                mDrivingRouteOverlay.zoomToSpan();
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };
    /**
     * Last drive result that produced an overlay.
     */
    private DriveRouteResult route = null;
    private DrivingRouteOverlay mRouteOverlay = null;
    /**
     * The single car marker, replaced rather than duplicated on each load.
     */
    private Marker mDriverMarker = null;
    /**
     * Waypoint markers owned by this page; cleared and rebuilt in setOrderDetailData.
     */
    private List<Marker> mPassMarkers = new ArrayList<>();

    //司机位置大头针
    private void setDriverAddressIconMarker(double mylat, double mylon) {
        LatLng point = new LatLng(mylat, mylon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_car_icon);
        MarkerOptions option = new MarkerOptions().position(point).icon
                (bitmap);
        if (mDriverMarker != null) {
            mDriverMarker.remove();
        }
        mDriverMarker = aMap.addMarker(option);
    }

    //按类型添加司机位置或经停点大头针
    private void setAddress(double mylat, double mylon, int addressState) {
        if (addressState == DRIVERADDRESS) {
            if (isNetRequestsFlag) {
            }
            setDriverAddressIconMarker(mylat, mylon);
        } else if (addressState == PASSADDRESS) {
            setMarker(mylat, mylon);
        }
    }


    //经停点大头针
    private void setMarker(double mylat, double mylon) {
        LogUtil.d("dev_two", "setMarker : lat : " + mylat + " lon : " + mylon);
        LatLng point = new LatLng(mylat, mylon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_pass_icon);
        MarkerOptions option = new MarkerOptions().position(point).icon
                (bitmap);
        mPassMarkers.add(aMap.addMarker(option));
    }


    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Formats the paid amount and balance into the OrdersDefeatedHint string as HTML; its only
     * button opens the order detail in the cancelled state and closes this page.
     */
    private void cancelSuccessDialog(double payAmount, double bablance) {
        dialog = LabelDialog.makeDialog(MapDetailActivity.this, "退款提醒", Html.fromHtml(getString(R.string.OrdersDefeatedHint, payAmount, bablance)), "我知道了", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                OrderDetailActivity.actionActivity(MapDetailActivity.this, orderNum, 1, "已取消");
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show();
    }

    /**
     * In this dialog the ok callback only dismisses, while the cancel callback is the one that
     * sends the cancellation.
     */
    public void ordersOwnerCancelDialog() {
        if (detail != null && detail.getStatus() == ORDER_STATUS_ARRIVE) {
            message = CANCEL_ARRIVE_HINT;
        } else {
            message = CANCEL_FORWARD_HINT;
        }
        dialog = LabelDialog.makeDialog(MapDetailActivity.this, "我要56", message, "点错了", "确定取消", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                dialog.dismiss();

            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                cancelOrConfirmOrder();

            }
        });
        dialog.show();
    }

    private void cancelOrConfirmOrder() {


        // Account and token come from stored preferences, defaulting to empty strings.
        String account = spHelper.getStringData("account", "");
        String token = spHelper.getStringData("token", "");

        // The current time in milliseconds is stored in the static ContantTime.time, and the same
        // value is used in the signature.
        ContantTime.time = (System.currentTimeMillis() + "");

        String needBase64Str = null;
        try {
            // The signature is MD5 of Base64("token:time"), e.g. token "abc" and time "12345"
            // encode "abc:12345"; trim drops the newline that Base64.DEFAULT appends.
            needBase64Str = Base64.encodeToString((token + ':' + ContantTime.time).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sign = MD5Utils.getMD5(needBase64Str.trim());
        String version = null;
        try {
            // The app's version name is sent with the request; it stays null if the package lookup
            // fails.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        OrderAPISingleton.getInstance().getOwnerCancel(account, orderNum, token, sign, version, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                CancelOrderMode cancelOrderMode = jsonResponse.getData(CancelOrderMode.class);

                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    // Only a payType of 3 that is already paid shows the refund dialog; every
                    // other successful cancel toasts and opens the cancelled order detail
                    // directly.
                    if (cancelOrderMode.getPayType() == 3D && cancelOrderMode.getIsPay()) {
                        cancelSuccessDialog(cancelOrderMode.getPayAmount(), cancelOrderMode.getBalance());
                    } else {
                        ToastUtils.showToastShort(MapDetailActivity.this, "取消订单成功");

                        OrderDetailActivity.actionActivity(MapDetailActivity.this, orderNum, 1, "已取消");
                        finish();
                    }
                } else {
                    ToastUtils.showToastShort(MapDetailActivity.this, jsonResponse.msg);

                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(MapDetailActivity.this, errorMsg);
            }
        });

    }


    /**
     * 进入地图详情页面
     *
     * @param context     上下文
     * @param orderNum 订单编号
     */
    public static void actionActivity(Context context, String orderNum) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        // NEW_TASK lets callers without an activity context, such as a notification handler, start
        // this page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLeft: //刷新司机位置
                // Sets the flag before loading, so this and later loads only refresh the car
                // marker and labels.
                isNetRequestsFlag = true;
                getOderDetail();
                break;
            case R.id.mRightLayout: //联系司机或去支付
                // Statuses 5 and 6 open the dialer, which needs no call permission; statuses 13,
                // 9, 11 and 10 open the WeChat payment page, and other statuses do nothing.
                if (driverStatus == ORDER_STATUS_WINNING || driverStatus == ORDER_STATUS_FORWARD) {
                    Intent phone = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + driverTel);
                    phone.setData(data);
                    startActivity(phone);
                } else if (driverStatus == ORDER_STATUS_UNLOADING || driverStatus == ORDER_STATUS_COMPLETE || driverStatus == ORDER_STATUS_DESTINATION || driverStatus == ORDER_STATUS_GO) {
                    WeiXinPayDetailsActivity.actionActivity(this, orderNum);
                }
                break;
            case R.id.mDriverInfo: //司机信息
                // Mode 0 opens the general order detail page.
                OrderDetailActivity.actionActivity(this, orderNum, 0, "订单详情");
                break;
            case R.id.mRlayoutDriverDistance:  //查看轨迹
                TrackHtmlActivity.actionActivity(this, orderNum);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEnd(CountupView cv) {
        // Only logs the view's tag when one is set.
        Object tag = cv.getTag();
        if (tag != null) {
            Log.i("dev_three", "tag = " + tag.toString());
        }
    }
}
