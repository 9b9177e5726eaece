/*
 * Main map screen: it locates the user once with the Baidu location client, centres the map there,
 * asks the server for nearby drivers and puts one marker per driver on the map. Tapping a marker
 * opens a small window that leads to the driver detail screen. The four buttons first ask the
 * server whether the account is locked (getJudgeFrozenAccount), then open ordering, the order list
 * or the profile drawer, or send the user to login when token or account is missing from spHelper.
 * On each resume the user profile is fetched again and copied into spHelper, and later checks such
 * as the "status" test in onClick read those values back.
 */
package com.belredor.deliveryuser.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.NearCar;
import com.belredor.deliveryuser.model.UserInfo;
import com.belredor.deliveryuser.ui.common.ForceUpdate;
import com.belredor.deliveryuser.ui.mine.MineFragment;
import com.belredor.deliveryuser.ui.order.OrderListfgActivity;
import com.belredor.deliveryuser.ui.usecar.DriverDetailActivity;
import com.belredor.deliveryuser.ui.usecar.ReserveCarMainActivity;
import com.belredor.deliveryuser.ui.usecar.UseCarNowMainActivity;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面Activity
 * */
@SuppressLint({ "InflateParams", "ResourceAsColor" })
public class MainActivity extends BaseActivity {
	/** 百度地图View */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/** 百度定位相关 */
	private LocationClient mLocClient;
	// One listener instance, registered in initMap and unregistered in onDestroy with the same
	// reference.
	private MyLocationListenner myListener = new MyLocationListenner();
	// Set to true by getLocation so that only the next location callback moves the map and loads
	// nearby drivers.
	private boolean isFirstLoc;// 是否首次定位
	/* 附近司机头标 */
	private BitmapDescriptor bitmapCarMark;

	private LayoutInflater inflater;

	/** 预约用车、即时用车和我的界面 */
	private Button btReserve, btNow;
	private ImageButton ibtMine, ibtMyOrder;
	private TextView tvCarNum;

	private DrawerLayout drawerLayout;
	private FrameLayout layoutMine;

	/** URL_地址 */
	private static final String URL_NEAR_CAD = Config.namesPace + "getNearbyCars.action";
	private static final String URL_GET_USER_INFO = Config.namesPace + "usefinfo.action";
	private static final String URL_PREVENTREFRESHORDER = Config.namesPace + "preventRefreshOrder.action";
	/** 更改的信息 */
	private MineFragment fgMine;

	private Dialog dialog;
	// Codes passed to getJudgeFrozenAccount that select which screen opens once the account check
	// passes.
	private int FLAG_MYINFORM = 1, FLAG_RESERVE = 2, FLAG_NOW = 3;

	// 更新操作
	private String update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟在线参数配置
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);

		// 获取友盟在线参数
		getOnlineParam();

		setContentView(R.layout.main_activity);

		// initViews has to run before initMap: the marker listener uses inflater, and
		// addCarsOverlay uses bitmapCarMark and tvCarNum once a location arrives.
		initViews();
		initMap();

	}
	/** 获取友盟在线参数 */
		private void getOnlineParam() {
			// Reads the cached "update" parameter right away and registers configureListener for
			// fresh values; a non-empty cached value is passed to ForceUpdate at once.
			update = OnlineConfigAgent.getInstance().getConfigParams(this, "update");
			OnlineConfigAgent.getInstance().setOnlineConfigListener(configureListener);
			if (!StringUtil.isEmpty(update)) {
				Log.i("lina", "----update----" + update);
				ForceUpdate.getInstance(this).update(update);
			}
		}

		// 友盟在线参数监听器
		UmengOnlineConfigureListener configureListener = new UmengOnlineConfigureListener() {
			@Override
			public void onDataReceived(JSONObject data) {
				// Each received config set is copied and its "update" value is passed to
				// ForceUpdate, replacing the field that getOnlineParam filled.
				try {
					JSONObject ob = new JSONObject(data.toString());
					 update= ob.optString("update");
					Log.i("lina", "-----ffffffff-----" + ob.optString("update"));
					ForceUpdate.getInstance(MainActivity.this).update(update);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

	private void initViews() {
		// The guide dialog shows only once, because the "isGuide" flag is saved before the dialog
		// opens.
		if (!spHelper.getBooleanData("isGuide", false)) {
			spHelper.setBooleanData("isGuide", true);
			new DialogUtil().guideDialog(this);
		}
		inflater = LayoutInflater.from(this);
		tvCarNum = (TextView) findViewById(R.id.tv_car_num);
		btReserve = (Button) findViewById(R.id.bt_reserve);
		btNow = (Button) findViewById(R.id.bt_now);
		ibtMine = (ImageButton) findViewById(R.id.ibt_mine);
		ibtMyOrder = (ImageButton) findViewById(R.id.ibt_my_order);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		layoutMine = (FrameLayout) findViewById(R.id.layout_mine);

		bitmapCarMark = BitmapDescriptorFactory.fromResource(R.drawable.map_car_mark);
		setListener();
	}

	private void setListener() {
		btReserve.setOnClickListener(this);
		btNow.setOnClickListener(this);
		ibtMine.setOnClickListener(this);
		ibtMyOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ibt_mine:// 我的个人信息
			getJudgeFrozenAccount(FLAG_MYINFORM);
			break;
		case R.id.ibt_my_order:// 订单信息
			// Both token and account must be non-empty to count as logged in; either one missing
			// sends the user to LoginActivity.
			if (TextUtils.isEmpty(spHelper.getStringData("token", "")) || TextUtils.isEmpty(spHelper.getStringData("account", ""))) {// 没登陆直接跳转登录页面
				Intent login = new Intent(activity, LoginActivity.class);
				startActivity(login);
				doOverridePendingTransition();
			} else {
				Intent intentOrder = new Intent(this, OrderListfgActivity.class);
				intentOrder.putExtra("FROM", 2);
				startActivity(intentOrder);
				doOverridePendingTransition();
			}
			break;
		case R.id.bt_reserve:// 预约用车
			// Only a stored status of exactly "N" blocks ordering; an empty or any other value
			// goes on to the server-side account check.
			if (!TextUtils.isEmpty(spHelper.getStringData("status", "")) && "N".equals(spHelper.getStringData("status", ""))) {// 认证不通过
				Toast.makeText(this, "认证不通过，不能发货", Toast.LENGTH_LONG).show();
			} else
				getJudgeFrozenAccount(FLAG_RESERVE);
			break;
		case R.id.bt_now:// 即时用车
			if (!TextUtils.isEmpty(spHelper.getStringData("status", "")) && "N".equals(spHelper.getStringData("status", ""))) {// 认证不通过
				Toast.makeText(this, "认证不通过，不能发货", Toast.LENGTH_LONG).show();
			} else
				getJudgeFrozenAccount(FLAG_NOW);
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The profile refresh runs only when an account is stored, so a user who is not logged in
		// sends no request.
		if (!TextUtils.isEmpty(spHelper.getStringData("account", ""))) {// 已有账号时刷新用户信息
			getUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		// The location client is stopped before mMapView is set to null; a callback that still
		// arrives sees the null map view and returns early in onReceiveLocation.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exit() returns true on the first press, or on any press more than 2000 ms after the
			// last hint; the analytics agent then gets onKillProcess and the key is consumed. A
			// second press within 2000 ms returns false and falls through to the default back
			// handling.
			boolean isExit = exit();
			if (isExit) {
				MobclickAgent.onKillProcess(this);
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	// Example: presses at t=0 and t=1500 ms give true, then false; presses at t=0 and t=2500 ms
	// both give true.
	private boolean exit() {
		boolean result = false;
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
			result = true;
		}
		return result;
	}

	/** 初始化地图控件 */
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		/* 给地图Marker设置点击时间监听 */
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// The popup is built fresh on each tap from the NearCar that addCarsOverlay stored
				// in the marker's extra bundle under "car".
				View view = inflater.inflate(R.layout.map_car_marker_pop, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_avatar);
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				RatingBar rb = (RatingBar) view.findViewById(R.id.rb);
				Bundle bundle = marker.getExtraInfo();
				final NearCar car = (NearCar) bundle.getSerializable("car");
				System.out.println("car.faceUrl->" + car.faceUrl);
				if (car != null) {
					if (!TextUtils.isEmpty(car.faceUrl)) {
						ImageLoader.getInstance().displayImage(car.faceUrl, iv, setDisplayImageOptions());// 司机头像
					}

					tvName.setText(StringUtil.changeCarNameShow(car.name));
					// point is parsed as a float string, so a value that is not a number makes
					// Float.valueOf throw.
					rb.setRating(Float.valueOf(car.point));// 评分
				}

				LatLng ll = marker.getPosition();

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, DriverDetailActivity.class);
						intent.putExtra("CAR", car);
						startActivity(intent);
						doOverridePendingTransition();
					}
				});

				// The info window is anchored at the marker position with a y offset of -68 so it
				// sits above the car icon; returning true marks the tap as handled.
				InfoWindow mInfoWindow = new InfoWindow(view, ll, -68);
				mBaiduMap.showInfoWindow(mInfoWindow);

				return true;
			}
		});

		/* 给地图聚焦时间监听 */
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			/** 点击地图时 地图view消失 */
			@Override
			public void onMapClick(LatLng arg0) {
				// Any tap on an empty part of the map closes the open driver popup.
				mBaiduMap.hideInfoWindow();
			}
		});

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The client is set to report every 1000 ms, but onReceiveLocation stops it after the
		// first fix, so one locate cycle gives one result.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);// 需要返回地理位置
		mLocClient.setLocOption(option);
		getLocation();
	}

	private void getLocation() {
		showLoading();
		// Resetting the flag before start() makes the coming fix centre the map and load nearby
		// drivers; the loading indicator is dismissed later by getNearCar's callbacks.
		isFirstLoc = true;
		mLocClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;
			// The location layer is always given the same fixed direction of 100; accuracy comes
			// from the fix radius.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix after getLocation saves the city to spHelper and requests drivers
			// around those coordinates, passed as longitude then latitude.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				spHelper.setStringData("city", location.getCity());
				getNearCar(0, ll.longitude, ll.latitude);
			}
			// The client is stopped after each callback, so any further fix needs another
			// getLocation call.
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/** 获取用户信息 */
	private void getUserInfo() {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		FinalHttp.fp.post(URL_GET_USER_INFO, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult result) {
				if (Config.DEBUG)
					Log.i("DEBUG", "userinfo:" + result.baseJson);
				// A body that is not JSON is dropped without a message; spHelper keeps its old
				// profile values.
				if (PatternUtil.isJson(result.baseJson)) {
					Gson gson = new Gson();
					JsonResult<UserInfo> jsonResult = gson.fromJson(result.baseJson, new TypeToken<JsonResult<UserInfo>>() {}.getType());
					// Only the server success code Config.DYCG copies the profile; any other code
					// shows the server's msg as a toast.
					if (jsonResult != null && jsonResult.code == Config.DYCG) {
						UserInfo userInfo = jsonResult.data;
						//登陆后四个信息
						spHelper.setFloatData("amount",userInfo.amount);//账户余额
						spHelper.setStringData("idCard",userInfo.idCard);//身份证号码
						spHelper.setStringData("cmpName",userInfo.cmpName);
						spHelper.setStringData("name",userInfo.name);//姓名
						spHelper.setFloatData("avgPoint",userInfo.avgPoint);
						spHelper.setIntData("cancelNum",userInfo.cancelNum);
						spHelper.setIntData("finishNum",userInfo.finishNum);
						spHelper.setIntData("getNum",userInfo.getNum);
						spHelper.setIntData("id",userInfo.id);
						spHelper.setFloatData("integral",userInfo.integral);//积分
						spHelper.setIntData("releaseNum",userInfo.releaseNum);
						spHelper.setIntData("sendNum",userInfo.sendNum);	
						spHelper.setStringData("account",userInfo.account);//账号 
						spHelper.setStringData("createDate",userInfo.createDate);
						spHelper.setStringData("gender",userInfo.gender);
						spHelper.setStringData("level",userInfo.level);
						spHelper.setStringData("shareCode",userInfo.shareCode);//分享码
						spHelper.setStringData("legalPerson",userInfo.legalPerson);//法人
						spHelper.setStringData("idCardUrl",userInfo.idCardUrl);
						spHelper.setStringData("idCardUrl",userInfo.idCardUrl);
						spHelper.setStringData("businessCardUrl",userInfo.businessCardUrl);//名片
						spHelper.setStringData("businessLicenseUrl",userInfo.businessLicenseUrl);//营业执照年检
						spHelper.setStringData("storeFrontUrl",userInfo.storeFrontUrl);//门面照
						spHelper.setStringData("idCardReverse",userInfo.idCardReverse);
						spHelper.setStringData("status",userInfo.status);//是否认证通过
						spHelper.setStringData("tel",userInfo.tel);//电话
						spHelper.setStringData("type",userInfo.type);
						spHelper.setStringData("useStatus",userInfo.useStatus);
						spHelper.setStringData("faceUrl",userInfo.faceUrl);//头像
						spHelper.setStringData("businessLicense",userInfo.businessLicense);//营业执照编号
						// isCompany is stored as a boolean that is true only when the server value
						// is exactly "Y"; null or other values store false.
						spHelper.setBooleanData("isCompany",   "Y".equals(userInfo.isCompany));
					} else {
						ToastUtil.showToastShort(activity, jsonResult.msg + "");
					}
				}
			}

			// Network failures are ignored here, so the profile stays as last saved.
			@Override
			public void onFailure(int which, Throwable throwable) {
			}

		}, 0);
	}

	/** 获取附近司机 */
	private void getNearCar(int which, double lng, double lat) {
		AjaxParams params = new AjaxParams();
		// The loading indicator is cleared in every branch of the callback: success, bad format
		// and network failure.
		showLoading();
		params.put("lng", String.valueOf(lng));
		params.put("lat", String.valueOf(lat));
		showLoading();
		FinalHttp.fp.post(URL_NEAR_CAD, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult result) {
				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + result.baseJson);
				if (PatternUtil.isJson(result.baseJson)) {
					try {
						Gson gson = new Gson();
						JsonResult<List<NearCar>> jsonResult = gson.fromJson(result.baseJson, new TypeToken<JsonResult<List<NearCar>>>() {}.getType());
						// On success the list replaces every overlay on the map; otherwise the
						// server message is shown and the markers stay as they were.
						if (jsonResult != null && jsonResult.code == Config.DYCG) {
							List<NearCar> carList = jsonResult.data;
							addCarsOverlay(carList);
						} else {
							ToastUtil.showToastShort(activity, jsonResult.msg + "");
						}

					} catch (Exception e) {
						// Any exception while parsing or drawing is reported as a data format
						// error and does not escape the callback.
						e.printStackTrace();
						ToastUtil.showToastShort(activity, "数据格式错误");
					}
					dismissLoading();
				} else {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}

		}, which);

	}

	public void addCarsOverlay(List<NearCar> carList) {
		// clear() removes old markers and any open info window before drawing; an empty or null
		// list leaves the map blank and only shows a toast, without updating tvCarNum.
		mBaiduMap.clear();
		if (carList != null && carList.size() > 0) {
			// Example: a list of 3 cars sets the text to "您附近有3辆车".
			tvCarNum.setText("您附近有" + carList.size() + "辆车");// 查询附近司机

			LatLng latLng = null;
			OverlayOptions overlayOptions;
			Marker marker;
			for (NearCar car : carList) {
				// NearCar stores lat and lng in separate fields; LatLng takes latitude first.
				latLng = new LatLng(car.lat, car.lng);
				overlayOptions = new MarkerOptions().position(latLng).icon(bitmapCarMark).zIndex(5);
				marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", car);
				// The car object rides on the marker so onMarkerClick can read it back and pass it
				// on to DriverDetailActivity.
				marker.setExtraInfo(bundle);
			}

			// After the loop latLng holds the last car's position, so the map is centred on that
			// car at zoom 14 and not on the user.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 14);
			mBaiduMap.setMapStatus(u);
		} else {
			ToastUtil.showToastShort(activity, "附近暂无司机");
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Request codes 1 and 2 are forwarded to the profile fragment only after it has been
		// created by opening the drawer; other codes go only to super.
		if (arg0 == 1 || arg0 == 2) {
			if (fgMine != null) {
				fgMine.onActivityResult(arg0, arg1, arg2);
			}

		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	/** 判断是否有冻结金额 */
	protected void getJudgeFrozenAccount(final int flag) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		FinalHttp.fp.get(URL_PREVENTREFRESHORDER, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				super.onSuccess(t);
				System.out.println("result->" + t.baseJson);
				JSONObject obj;
				try {
					// A body that is not JSON ends the check silently, and no screen opens.
					obj = new JSONObject(t.baseJson);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Config.YHYJBSD means the account is blocked: the dialog shows the server's msg,
				// and confirming clears all of spHelper, opens login and finishes this screen.
				if (obj.optInt("code") == Config.YHYJBSD) {
					dialog = new DialogUtil().sureDialog(MainActivity.this, obj.optString("msg"), "确定", false, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							spHelper.clear();
							final Intent login = new Intent(activity, LoginActivity.class);
							startActivity(login);
							doFinish();
						}
					});
					// A tap outside the dialog cannot close it, so the only way on is the confirm
					// button.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

				} else {
					// Any other code, including a missing one that optInt turns into 0, opens the
					// screen chosen by flag; a flag matching no constant does nothing.
					if (flag == FLAG_RESERVE) {
						getReserveAcmtivityIntent();
					} else if (flag == FLAG_MYINFORM) {
						getMyInformationIntent();
					} else if (flag == FLAG_NOW) {
						getOutIntent();
					}
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				// A failed request opens nothing and shows no message.
				super.onFailure(which, throwable);
			}

		}, 0);
	}

	/** 快递发货（预约用车）页面 */
	private void getReserveAcmtivityIntent() {
		if (TextUtils.isEmpty(spHelper.getStringData("token", "")) || TextUtils.isEmpty(spHelper.getStringData("account", ""))) {// 没登陆直接跳转登录页面
			Intent login = new Intent(activity, LoginActivity.class);
			startActivity(login);
			doOverridePendingTransition();
		} else {
			Intent intentReserve = new Intent(this, ReserveCarMainActivity.class);
			startActivity(intentReserve);
			doOverridePendingTransition();
		}
	}

	/** 设置个人信息 */
	private void getMyInformationIntent() {
		if (TextUtils.isEmpty(spHelper.getStringData("token", "")) || TextUtils.isEmpty(spHelper.getStringData("account", ""))) {// 没登陆直接跳转登录页面
			Intent login = new Intent(activity, LoginActivity.class);
			startActivity(login);
			doOverridePendingTransition();
		} else {
			// The fragment is made and placed in layout_mine once; later calls only open the
			// drawer again.
			if (fgMine == null) {
				fgMine = new MineFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.layout_mine, fgMine).commit();
			}
			drawerLayout.openDrawer(layoutMine);
		}
	}

	// 即时用车
	private void getOutIntent() {
		if (TextUtils.isEmpty(spHelper.getStringData("token", "")) || TextUtils.isEmpty(spHelper.getStringData("account", ""))) {// 没登陆直接跳转登录页面
			Intent login = new Intent(activity, LoginActivity.class);
			startActivity(login);
			doOverridePendingTransition();
		} else {
			Intent intentNow = new Intent(this, UseCarNowMainActivity.class);
			startActivity(intentNow);
			doOverridePendingTransition();
		}
	}

	private DisplayImageOptions setDisplayImageOptions() {
		// All three placeholder states use the default avatar, and loaded images are cached in
		// memory and on disc and drawn with rounded corners of radius 20.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar_normal) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.avatar_normal)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.avatar_normal) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
				.build();
	}

}
