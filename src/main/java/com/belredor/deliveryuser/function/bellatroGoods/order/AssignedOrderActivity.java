/*
 * Shows a waiting screen for a freshly placed order: a ripple marker at the order's start point on
 * a Baidu map, a simulated count of notified drivers, a blinking hint to add a tip, and menu and
 * back actions to cancel or leave. setUpView fixes the open time in seconds. setUpData combines it
 * with the locally stored push record to seed the driver count, starts a hint timer and fetches
 * the order detail. Each successful detail response with status 0 re-arms a 5-second timer that
 * fetches again, while other statuses open another screen and finish this one. Leaving by back key
 * or navigation button saves the count and open time, so a later visit resumes from them.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.http.bean.ContantTime;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.database.OrderPushNumImpl;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CancelOrderMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderCheckMainId;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventStopUpdata;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdataMapDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.entities.MapDetailModel;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderPushValuesData;
import com.belredor.deliveryuser.utils.CountDownTimerUtil;
import com.belredor.deliveryuser.utils.MD5Utils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.AddTipDialog;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.belredor.deliveryuser.widgets.view.SeismicWaveView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssignedOrderActivity extends BaseUserActivity implements View.OnClickListener {
    private static final String TAG = "AssignedOrderActivity";
    private MapView mMapView;
    private BaiduMap mBaidumap;
    private int nearbyDriverTotal; //司机总数
    private String orderNum;
    /**
     * Driver count shown on the map; seeded by setPushNum, grown by showRemindDriverNumber, capped
     * at nearbyDriverTotal and saved by addDataSupportData.
     */
    private int defaultValue; //弹框司机数量
    private SeismicWaveView seismicwaveview;
    private TextView tvCarNum;
    private Dialog dialog;
    private int randomValue; //随机司机数
    /**
     * Open time of this screen as a 10-digit seconds string from timestampData; saved as the
     * record's createTime and compared with a stored one in setPushNum.
     */
    private String currentTime;
    private String createTime;
    private AlphaAnimation alphaAnimation;

    private LinearLayout llayout_addTip;
    private TextView mLabel;
    private TextView mAddTip;
    private TextView mTipToast;
    /**
     * Running tip total shown in mAddTip: starts at the intent tip when nonzero and grows by each
     * tip the server accepts.
     */
    private double addTipValue;


    private double tip;

    @Override
    protected void setUpContentView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_assigned_order, R.string.AssignedOrderTitle, 0);
    }

    @Override
    protected void setUpView() {
        mMapView = findViewById(R.id.mMapView);
        initMapView();
        orderPushNum = new OrderPushNumImpl();

        // The time is formatted and then parsed back by timestampData, which drops the
        // milliseconds and leaves whole seconds; setUpData needs currentTime and orderPushNum from
        // here, so this method must run before it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        createTime = formatter.format(curDate);
        currentTime = timestampData(createTime);


        llayout_addTip = findViewById(R.id.llayout_addTip);
        mLabel = findViewById(R.id.mLabel);
        mAddTip = findViewById(R.id.mAddTip);
        mTipToast = findViewById(R.id.mTipToast);
        mAddTip.setOnClickListener(this);
    }



    private void setTipToastAlphaAnimation() {
        //透明度动画
        mTipToast.setVisibility(View.VISIBLE);
        // Fades the hint from 0.1 to full opacity over 1 s, then repeats twice in reverse, so it
        // plays in, out, in over 3 s and ends fully opaque; the view stays visible until onClick
        // hides it.
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setRepeatMode(Animation.REVERSE);//设置反方向执行
        mTipToast.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * One-shot 15-second timer that blinks the tip hint; used when the seeded driver count is not
     * positive, and cancelled by onClick.
     */
    CountDownTimerUtil toastdownTimer = new CountDownTimerUtil(15 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtil.d(TAG,"我是15秒弹框");
            setTipToastAlphaAnimation();
        }
    };

    /**
     * One-shot 60-second timer that blinks the tip hint; used instead of the 15-second one when
     * the seeded count is positive.
     */
    CountDownTimerUtil toastdownTimerOneSeconds = new CountDownTimerUtil(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtil.d(TAG,"我是1分钟弹框");
            setTipToastAlphaAnimation();
        }
    };


    @Subscribe
    public void onEvnetStopUpdataOrderTimer(EventStopUpdata stopUpdata) {
        LogUtil.d(TAG,"接收到抢单弹框消息");
        upDataOrderTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the 5-second polling timer each time the screen returns to the foreground, in
        // addition to the immediate fetch in setUpData on first open.
        upDataOrderTimer.start();
    }

    private void initMapView() {
        // Upper bound for the simulated driver count; with the default 0, any count reaching
        // showRemindDriverNumber is clamped to 0.
        nearbyDriverTotal = spHelper.getIntData("nearbyDriverTotal", 0);
        mBaidumap = mMapView.getMap();
    }

    /**
     * Parses a string in the same pattern and keeps the first 10 digits of its epoch milliseconds,
     * which are the seconds when the value has 13 digits; returns null if parsing fails.
     */
    public String timestampData(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);
        Date date = null;
        String times = null;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            String stf = String.valueOf(l);
            times = stf.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }


    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // The tip extra defaults to 0, which leaves the tip label unchanged.
        orderNum = getIntent().getStringExtra("orderNum");
        tip = getIntent().getDoubleExtra("tip", 0);
        LogUtil.d(TAG, "intent-小费: " + tip);
        defaultValue = setPushNum();
        if (tip != 0) {
            addTipValue = tip;
            mAddTip.setText(addTipValue+"元");
        }
        //当司机个数大于0的时候,说明只需要1分钟弹框一次,否则15秒弹框一次
        if (defaultValue > 0) {
            toastdownTimerOneSeconds.start();
        } else {
            // Runs only when the seeded count is 0 or less, which needs a stored record plus a
            // non-positive nearbyDriverTotal or a negative sum, since a first visit seeds 2.
            toastdownTimer.start();
        }
        // The first fetch runs at once; later fetches come from upDataOrderTimer.
        getOderDetail();
    }


    /**
     * Starts this screen with the order number and tip that setUpData reads back under the same
     * extra keys.
     */
    public static void actionActivity(Context context,
                                      String orderNum,
                                      double tip) {
        Intent intent = new Intent(context, AssignedOrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("tip", tip);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the count and open time before the default handling closes the
        // screen; unlike the navigation button it shows no dialog and posts no events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            addDataSupportData();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setUpMenu(int menuId) {
        // Ignores the menuId it is given and always uses the cancel-order menu.
        super.setUpMenu(R.menu.menu_cancel_order);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        //取消订单
        ordersOwnerCancelDialog();
        // Any menu item opens the cancel confirmation.
        return true;
    }

    //货主取消订单提示弹框
    public void ordersOwnerCancelDialog() {
        // The onCancelClick callback is the one that sends the cancel request; onOkClick only
        // dismisses the dialog.
        dialog = LabelDialog.makeDialog(this, "我要56",
                "是否确认要取消订单？ ",
                "点错了",
                "确定取消",
                new LabelDialog.onDialogListener() {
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

    /**
     * 2-second timer that grows the driver count in steps; showRemindDriverNumber restarts it
     * until the cap is reached.
     */
    CountDownTimerUtil downTimer = new CountDownTimerUtil(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // nextInt(index++) draws from 0 to index-1 and then widens the range by one, so the
            // first step adds 0 or 1, the next 0 to 2, and so on; a step of 0 leaves the count
            // unchanged.
            Random random = new Random();
            //随机取 0 到 index-1, 每次计时结束 index 加 1
            randomValue = random.nextInt(index++);
            //随机司机数
            showRemindDriverNumber(randomValue);
        }
    };

    private int index = 2;
    private MapDetailModel detail;
    private int payType;
    /**
     * Default start point, used only until a successful detail response overwrites it; setMarker
     * runs only after that assignment, so the marker uses the server's point.
     */
    private double latitude = 39.963175;
    private double longitude = 116.400244;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops everything this screen started and unregisters from EventBus, matching the
        // register in setUpContentView.
        downTimer.cancel();
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
        toastdownTimer.cancel();
        toastdownTimerOneSeconds.cancel();
        if (seismicwaveview != null)
            seismicwaveview.stop();
        upDataOrderTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    private OrderPushNumImpl orderPushNum;

    /**
     * Writes the open time and current count for this order, inserting the record the first time
     * and updating it afterwards; setPushNum reads it back on the next visit.
     */
    private void addDataSupportData() {
        if (orderPushNum.isExist(orderNum)) {
            OrderPushValuesData value = new OrderPushValuesData();
            value.setCreateTime(currentTime);
            value.setOrderNum(orderNum);
            value.setValue(defaultValue);
            orderPushNum.updatePushNum(value);
        } else {
            OrderPushValuesData value = new OrderPushValuesData();
            value.setCreateTime(currentTime);
            value.setOrderNum(orderNum);
            value.setValue(defaultValue);
            orderPushNum.insertPushNum(value);
        }
    }

    @Override
    protected void onNavigationBtnClicked() {
        //未取消订单可以导航返回,但需要弹窗提示
        dialog = LabelDialog.makeDialog(this, "提醒",
                "返回后，平台仍然在帮你找司机，找到后将会通知。",
                "留在本页",
                "返回",
                new LabelDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        // Saves progress, posts EventUpdatsList and EventOrderCheckMainId with 1
                        // to other screens, then opens HomeActivity and finishes.
                        addDataSupportData();
                        EventBus.getDefault().post(new EventUpdatsList());
                        EventBus.getDefault().post(new EventOrderCheckMainId(1));
                        startActivity(new Intent(AssignedOrderActivity.this, HomeActivity.class));
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    //添加覆盖物
    private void setMarker() {
        // Called once, guarded by isLocation, after the first successful detail response.
        final LatLng point = new LatLng(latitude, longitude);
        getConverter(point);
        //加载波纹布局
        View view = LayoutInflater.from(this).inflate(R.layout.view_wave, null, false);
        tvCarNum = view.findViewById(R.id.tvCarNum);
        seismicwaveview = (SeismicWaveView) view.findViewById(R.id.seismicwaveview);
        seismicwaveview.start();
        seismicwaveview.handleDelay(59);
        //设置位置
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(getConverter(point))
                .zoom(16)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaidumap.setMapStatus(mMapStatusUpdate);
        // mapMode keeps the ripple view anchored to the converted point as the map moves.
        MapViewLayoutParams lp = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(getConverter(point))
                .align(16, 32)
                .yOffset(-10)
                .build();
        mMapView.addView(view, lp);
        // The driver count starts growing only now, because showRemindDriverNumber writes into
        // tvCarNum, which is set above.
        downTimer.start();
    }


    //将原坐标系转成百度坐标系
    private LatLng getConverter(LatLng sourceLatLng) {
        //将COMMON类型的坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        // Converts from the COMMON coordinate type into Baidu map coordinates; each call builds a
        // new converter.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }


    //判断是否释放过该订单,1释放之前计算司机数,2释放后计算司机是否大于总司机数
    private int setPushNum() {
        // On a first visit the count starts at 2; otherwise it is the stored count plus 2 per
        // second elapsed since the stored createTime, capped at nearbyDriverTotal. E.g. stored 10,
        // 30 s elapsed, total 50: 10+60=70, capped to 50.
        int pushNum;
        if (orderPushNum.isExist(orderNum)) {
            OrderPushValuesData valuesData = orderPushNum.getPushNumInfo(orderNum);
            //时间
            long time_difference = getDistanceTime(valuesData.getCreateTime(), currentTime);
            //司机数
            long value = (time_difference * 2) + valuesData.getValue();
            // Integer.parseInt throws NumberFormatException if the sum exceeds the int range.
            if (Integer.parseInt(String.valueOf(value)) <= nearbyDriverTotal) {
                value = Integer.parseInt(String.valueOf(value));
            } else {
                value = nearbyDriverTotal;
            }
            pushNum = (int) value;
        } else {
            pushNum = 2;
        }
        return pushNum;
    }

    // 计算两个秒级时间戳之差的总秒数
    public static long getDistanceTime(String str1, String str2) {
        // Scaling by 1000 and dividing back cancels out, so the result is str2 minus str1 in
        // seconds, e.g. "100" and "130" give 30; a later str1 gives a negative value, and a null
        // or non-numeric string throws NumberFormatException.
        long time1 = Long.parseLong(str1) * 1000;
        long time2 = Long.parseLong(str2) * 1000;
        long diff;
        diff = time2 - time1;

        return diff / 1000;
    }

    /**
     * 展示地图上的司机数量
     *
     * @param driverNum
     */
    private void setDriverNumberMapText(int driverNum) {
        // tvCarNum exists only after setMarker has inflated the ripple view.
        tvCarNum.setVisibility(View.VISIBLE);
        tvCarNum.setText("已为您通知" + driverNum + "辆车");
    }

    /**
     * Adds the step; once the count reaches the cap it is clamped and the timer stops, otherwise
     * it is shown and the timer re-armed. E.g. count 2, cap 5: a step of 1 gives 3 and restarts,
     * then a step of 2 gives 5 and stops.
     */
    private void showRemindDriverNumber(int randomValue) {
        defaultValue += randomValue;
        if (nearbyDriverTotal <= defaultValue) {
            downTimer.cancel();
            defaultValue = nearbyDriverTotal;
            setDriverNumberMapText(defaultValue);
        } else {
            setDriverNumberMapText(defaultValue);
            downTimer.start();
        }
    }

    /**
     * Set on the first successful response so the marker and ripple view are added only once.
     */
    private boolean isLocation;

    private void getOderDetail() {
        // Each success branch either leaves this screen or, for status 0, re-arms the 5-second
        // poll; an error code or failed request leaves the timer idle until the next onResume.
        OrderAPISingleton.getInstance().getDriverLocation(orderNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MapDetailModel mapDetailModel = jsonResponse.getData(MapDetailModel.class);
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    detail = mapDetailModel;
                    latitude = detail.getSlat();
                    longitude = detail.getSlng();
                    payType = detail.getPayType();
                    if (!isLocation) {
                        isLocation = true;
                        setMarker();
                    }
                    // Pay type 3 hides the add-tip row.
                    if (payType == 3) {
                        llayout_addTip.setVisibility(View.GONE);
                    } else {
                        llayout_addTip.setVisibility(View.VISIBLE);
                    }


                    // A paid status 13 opens the detail screen as awaiting receipt; an unpaid 13
                    // falls through to the map screen, like every status other than 0 and 1.
                    if (detail.getStatus() == 13 && detail.isPay()) {
                        OrderDetailActivity.actionActivity(AssignedOrderActivity.this, orderNum, 1, "待收货");
                        finish();
                    } else {
                        if (detail.getStatus() != 0 && detail.getStatus() != 1) {
                            MapDetailActivity.actionActivity(AssignedOrderActivity.this, orderNum);
                            EventBus.getDefault().post(new EventUpdataMapDetail());
                            finish();
                        } else {
                            if (detail.getStatus() == 1) {
                                OrderDetailActivity.actionActivity(AssignedOrderActivity.this, orderNum, 1, "已取消");
                                finish();
                            } else {
                                // Cancelling before starting restarts the countdown from a full 5
                                // seconds.
                                upDataOrderTimer.cancel();
                                upDataOrderTimer.start();
                            }
                        }
                    }
                } else {
                    ToastUtils.showToastShort(AssignedOrderActivity.this, jsonResponse.msg + "");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // A failed request shows a generic network message and does not re-arm polling.
                ToastUtils.showToastShort(AssignedOrderActivity.this, "网络有误");
            }
        });
    }

    /**
     * One-shot 5-second timer whose finish triggers the next detail fetch; getOderDetail re-arms
     * it only while the status stays 0.
     */
    CountDownTimerUtil upDataOrderTimer = new CountDownTimerUtil(5 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            getOderDetail();
        }
    };


    //取消订单/完成订单
    private void cancelOrConfirmOrder() {
        // The token is the MD5 of the Base64 of token:timestamp; trim removes the line break
        // Base64.DEFAULT appends, before hashing.
        String brandPhone = spHelper.getStringData("account", "");
        String tokenAccount = spHelper.getStringData("token", "");
        // Sets the shared ContantTime.time to the same millisecond timestamp that is hashed into
        // the token.
        ContantTime.time = System.currentTimeMillis() + "";
        String encodedData = null;
        try {
            encodedData = Base64.encodeToString((tokenAccount + ":" + ContantTime.time).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String token = MD5Utils.getMD5(encodedData.trim());
        String version = null;
        try {
            // The version name is sent with the request and stays null if the package lookup
            // fails.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        OrderAPISingleton.getInstance().getOwnerCancel(brandPhone, orderNum, tokenAccount, token,
                version, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        CancelOrderMode cancelOrderMode = jsonResponse.getData(CancelOrderMode.class);
                        LogUtil.d(TAG, "CancelOrderMode: " + jsonResponse.toString());
                        if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                            // A paid order with pay type 3 stops polling and shows a refund
                            // notice; any other successful cancel goes straight to the cancelled
                            // detail screen.
                            if (cancelOrderMode.getPayType() == 3 && cancelOrderMode.getIsPay()) {
                                // Polling is stopped so that a status response cannot navigate
                                // away while the refund dialog is open.
                                upDataOrderTimer.cancel();
                                cancelSuccessDialog(cancelOrderMode.getPayAmount(), cancelOrderMode.getBalance());
                            } else {
                                ToastUtils.showToastShort(AssignedOrderActivity.this, "取消订单成功");
                                OrderDetailActivity.actionActivity(AssignedOrderActivity.this, orderNum, 1, "已取消");
                                finish();
                            }
                        } else {
                            ToastUtils.showToastShort(AssignedOrderActivity.this, jsonResponse.msg);
                        }
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        ToastUtils.showToastShort(AssignedOrderActivity.this, errorMsg);
                    }
                });
    }

    //取消提示弹框
    private void cancelSuccessDialog(double payAmount, double balance) {
        // The message string takes the paid amount and the balance as format arguments and is
        // rendered as HTML; onOkClick is the only callback that leaves the screen.
        dialog = LabelDialog.makeDialog(this, "退款提醒",
                Html.fromHtml(getString(R.string.OrdersDefeatedHint, payAmount, balance)),
                "我知道了",
                new LabelDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        OrderDetailActivity.actionActivity(AssignedOrderActivity.this, orderNum, 1, "已取消");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only mAddTip is registered with this listener, so any click means adding a tip: stop and
        // hide the blinking hint, stop the 15-second timer, then fetch the tip options.
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
        mTipToast.setVisibility(View.GONE);
        toastdownTimer.cancel();
        addTipGridViewData();
    }

    //添加小费
    private void addTipShow(List<Double> mTipListData) {
        dialog = AddTipDialog.makeDialog(this,
                1, mTipListData,
                new AddTipDialog.onDialogListener() {
                    @Override
                    public void onOkClick(AddTipDialog.Builder builder) {
                        // A content of 0 means no amount was chosen, so no request is sent.
                        if (builder.getContent() != 0) {
                            double value = builder.getContent();
                            addTipData(value);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        dialog.show();
    }

    private void addTipData(double addTip) {
        OrderAPISingleton.getInstance().getAddTip(orderNum, addTip, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    ToastUtils.showToastShort(AssignedOrderActivity.this, "添加成功!");
                    // The dialog field still refers to the tip dialog from addTipShow, which
                    // closes only after a success; on any other outcome it stays open.
                    addTipValue = addTipValue + addTip;
                    mAddTip.setText(addTipValue + "元");
                    dialog.dismiss();
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(AssignedOrderActivity.this, errorMsg);
            }
        });
    }

    //添加小费的数据
    private void addTipGridViewData() {
        OrderAPISingleton.getInstance().getAddTipList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response data is read as a list of doubles; the dialog opens only if that
                // list exists and the code is success, and an error code shows no message.
                List<Double> list = jsonResponse.getData(new TypeToken<List<Double>>() {
                });
                if (list != null && jsonResponse.code.equals(Code.DYCG)) {
                    addTipShow(list);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(AssignedOrderActivity.this, errorMsg);
            }
        });
    }


}
