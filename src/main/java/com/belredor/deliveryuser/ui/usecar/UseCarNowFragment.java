/*
 * Builds a delivery order on screen: it loads the car types, locates the device once to fill in
 * the pickup point, and gathers pickup, drop-off and via addresses from an address screen. Any
 * address change calls jslc, which plans a driving route. The route listener stores the distance
 * on the host UseCarNowMainActivity and calls getKiloCost, which calls jsjq for the price. When
 * status is 1 (the next button), the price callback goes on to the coupon lookup or skips it. Then
 * getHttpCouponsNumberRearNext copies the fragment's state into the host and calls its next().
 * Each step is asynchronous, and the chain shares the status, roundCount, unitPrice, location and
 * coupon fields.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseFragment;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.function.bellatroGoods.home.AddressInfoActivity;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.CarType;
import com.belredor.deliveryuser.model.Coupon;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.ListData;
import com.belredor.deliveryuser.model.OrderAddress;
import com.belredor.deliveryuser.model.OrderDetail;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.model.SearchLocationConvert;
import com.belredor.deliveryuser.ui.common.Init;
import com.bellatro.frameworkxutil.util.NetworkUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment casts activity to UseCarNowMainActivity throughout, so it only works inside that
 * host, which also holds the kilos, price, car and coupon values read by the next step.
 */
@SuppressLint("InflateParams")
public class UseCarNowFragment extends BaseFragment implements Init, OnClickListener {
	/**
	 * Endpoint paths are appended to Config.namesPace: the car list, the order price and the
	 * coupon query.
	 */
	public static final String URL_GET_CAR_TYPE = Config.namesPace + "getCars.action";
	public static final String URL_GET_PRICE = Config.namesPace + "orderPrice.action";
	private static final String URL_GET_COUPON_LIST = Config.namesPace + "myCoupons.action";
	  /*** 获取超公里每公里费用*/
    private static final String URL_GET_KILO_COST=Config.namesPace + "getOverKiloCost.action";
	/**
	 * Pickup, drop-off and via address requests all share this code. onActivityResult tells them
	 * apart by the TYPE extra (1, 2 or 3) in the returned intent.
	 */
	public static final int REQUEST_CODE_ADDRESS = 6;
	public static final int REQUEST_CODE_CARTYPE = 8;
	public static final int REQUEST_CODE_OTHER_SERVICE = 7;
	private LocationClient mLocClient;
	private RoutePlanSearch planSearch;
	/**
	 * Sent as pageNo with the coupon query; nothing in this class changes it from 1.
	 */
	private int nPage = 1;
	private CarType currentCar;
	private ArrayList<CarType> carTypes;
	private LayoutInflater inflater;
	/**
	 * Number of via rows with a non-empty address, counted by the last jslc call; sent to the
	 * price request and the host as passbyNum.
	 */
	private int roundCount = 0;
	// 界面控件
	private TextView tvQBJ, tvDJ, tvFZ, tvSize, tvStartAd, tvQBJL, tvStartTel, tvEndAd, tvEndTel, tvQTFW, tvZLC, tvZFY, carName;
	private View viewStart, viewEnd, viewCar, view_car_info;
	private ImageButton ibtAdd;
	private Button btNext;
	private LinearLayout viewTJ;
	private ImageView ivCar;
	/**
	 * Both start as empty SearchLocation objects so that jslc's address checks can run before the
	 * user picks anything; they are replaced whole on each address result.
	 */
	private SearchLocation locationStart, locationEnd;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Reset by getLocation so that only the first location callback fills in the pickup point.
	 */
	private boolean isFirstLoc;// 是否首次定位
	private double totalPrice = 0;
	/**
	 * 0 means route and price updates only refresh the screen; 1, set by the next button, makes
	 * the price callback continue to coupons and the next step, and it is reset to 0 there.
	 */
	private int status = 0;
	/**
	 * Per-kilometre cost over the limit, set by getKiloCost and sent with the price request; it
	 * stays 0 until that call succeeds.
	 */
	private double unitPrice = 0;
    /**服务名称*/
	private String service;
	/***服务描述*/
	private String strServiceDesc;
	
   /** 优惠券使用类型*/
    private String counpUseType ;
    /**优惠券金额*/
    private String couponsNumber;
    /**优惠券ID*/
    private String couponsID;
    private Calendar curentHours;

	@Override
	protected void onContentCreate(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		addContentView(R.layout.use_car_now_fragment);
		curentHours = Calendar.getInstance();
		// The order matters: the views must be looked up before setListener attaches listeners,
		// and setListener creates planSearch, which jslc needs before any address result can
		// trigger a route search.
		initViews();
		setListener();
		initData();
	}

	@Override
	public void initViews() {
		// Kept for inflating the via-point rows in onClick and initCopyOrder.
		inflater = LayoutInflater.from(activity);
		tvQBJ = (TextView) vgContainer.findViewById(R.id.tv_qbj_value);
		tvQBJL = (TextView) vgContainer.findViewById(R.id.tv_qbjl);
		tvDJ = (TextView) vgContainer.findViewById(R.id.tv_dj);
		tvFZ = (TextView) vgContainer.findViewById(R.id.tv_fz_value);
		tvSize = (TextView) vgContainer.findViewById(R.id.tv_car_size);
		viewStart = vgContainer.findViewById(R.id.layout_start);
		viewEnd = vgContainer.findViewById(R.id.layout_end);
		tvStartAd = (TextView) vgContainer.findViewById(R.id.tv_start_address);
		tvStartTel = (TextView) vgContainer.findViewById(R.id.tv_start_contect);
		tvEndAd = (TextView) vgContainer.findViewById(R.id.tv_end_address);
		tvEndTel = (TextView) vgContainer.findViewById(R.id.tv_end_contect);
		ibtAdd = (ImageButton) vgContainer.findViewById(R.id.ibt_add);
		tvQTFW = (TextView) vgContainer.findViewById(R.id.tv_other_value);
		btNext = (Button) vgContainer.findViewById(R.id.bt_next);
		tvZLC = (TextView) vgContainer.findViewById(R.id.tv_total_distance_value);
		tvZFY = (TextView) vgContainer.findViewById(R.id.tv_price);
		viewTJ = (LinearLayout) vgContainer.findViewById(R.id.layout_via);
		viewCar = vgContainer.findViewById(R.id.layout_car);
		view_car_info = vgContainer.findViewById(R.id.view_car_info);
		carName = (TextView) vgContainer.findViewById(R.id.tv_car_name);
		ivCar = (ImageView) vgContainer.findViewById(R.id.iv_car);
	}

	@Override
	public void setListener() {
		viewCar.setOnClickListener(this);
		// Called here while status is still 0, so this only creates the route search object and
		// its listener.
		getRoutePlanSearch();
		viewEnd.setOnClickListener(this);
		viewStart.setOnClickListener(this);
		vgContainer.findViewById(R.id.view_qtfw).setOnClickListener(this);
		btNext.setOnClickListener(this);
		ibtAdd.setOnClickListener(this);
	}

	/**
	 * When status is 1 (set by the next button), the route is recomputed with the search
	 * object already in place, and that object and its listener are kept. setListener
	 * calls this with status 0, so that call only creates the search object.
	 */
	private void getRoutePlanSearch() { 
		// With status 1 the route is recomputed first; the rest of the next-button chain runs from
		// the route listener.
		if (status == 1) {
			this.jslc();
		}
		// Only one RoutePlanSearch and listener are ever made; later calls reuse it until
		// onDestroy clears it.
		if (planSearch != null) {
			return;
		}
		 planSearch = RoutePlanSearch.newInstance();
		 planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
		 public void onGetDrivingRouteResult(DrivingRouteResult result) {
		 //设置全部路程结果遍历线路规划路线
		 if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		 if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
				//获取距离
				double gl = Double.valueOf(result.getRouteLines().get(0).getDistance()) / 1000; 
				BigDecimal   bd   =new   BigDecimal(gl).setScale(2,BigDecimal.ROUND_HALF_UP);
				((UseCarNowMainActivity) activity).kilos = bd.doubleValue();
					// The distance must be shown before getKiloCost, because that method reads
					// tvZLC's text as the totalDistance parameter.
					tvZLC.setText(((UseCarNowMainActivity) activity).kilos + "");
					getKiloCost();
				 }
		 }
			// Runs for every driving result, including errors or empty routes, so the loading
			// shown by jslc is cleared even when no price follows.
			dismissLoading();
				}
				// Only driving routes are requested, so the walking and transit callbacks do
				// nothing.
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
				}
				public void onGetTransitRouteResult(TransitRouteResult result) {
				}
		});
	}

	public void initData() {
		carTypes = new ArrayList<CarType>();
		((UseCarNowMainActivity) activity).setActiTitle("立即用车");
		locationEnd = new SearchLocation();
		locationStart = new SearchLocation();
		// The location fix and the car-type request run in parallel; neither waits for the other.
		getLocation();// 开始百度地图定位
		getCarType();// 获取车型
	}

	@SuppressLint("InflateParams")
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_start:// 发货地址/联系人手机
			// TYPE 1 marks the pickup point; the current pickup is passed in as the starting value
			// and comes back with the same TYPE in onActivityResult.
			Intent istart = new Intent(activity, AddressInfoActivity.class);
			istart.putExtra("TYPE", 1);
			istart.putExtra("RESULT_ADDRESS", SearchLocationConvert.toCurrent(locationStart));
			startActivityForResult(istart, REQUEST_CODE_ADDRESS);
			doOverridePendingTransition();
			break;
		case R.id.layout_end://收货地址/联系人手机
			Intent iEnd = new Intent(activity, AddressInfoActivity.class);
			// TYPE 2 marks the drop-off point; the result handler shows its contact phone only
			// when one is set.
			iEnd.putExtra("TYPE", 2);
			iEnd.putExtra("RESULT_ADDRESS", SearchLocationConvert.toCurrent(locationEnd));
			startActivityForResult(iEnd, REQUEST_CODE_ADDRESS);
			break;
		case R.id.ibt_add:// 添加途经地点
			// The add button stops at five rows; rows added by initCopyOrder are not counted
			// against this limit here.
			if (viewTJ.getChildCount() >= 5) {
				ToastUtil.showToastShort(activity, "途经地点最多设置五个");
				break;
			}
			// The row id is taken from the clock so that the row listeners and the type 3 address
			// result can find the row again with findViewById.
			int id = Math.abs((int) System.currentTimeMillis());
			View viewItem = inflater.inflate(R.layout.layout_tj, null);
			// The tag holds the via point's SearchLocation; it stays empty until an address comes
			// back, and empty rows are skipped by jslc and getHttpCouponsNumberRearNext.
			viewItem.setTag(new SearchLocation());
			viewItem.setId(id);
			// The listeners keep the row id, not the view, and look the row up again when clicked.
			viewItem.findViewById(R.id.tv_tjdd).setOnClickListener(new TJViewClickListener(id));
			viewItem.findViewById(R.id.tv_tjddlx).setOnClickListener(new TJViewClickListener(id));
			viewItem.findViewById(R.id.ibt_delete).setOnClickListener(new TJDeleteListener(id));
			viewTJ.addView(viewItem);
			break;
		case R.id.bt_next:
			if (currentCar == null) {
				ToastUtil.showToastShort(activity, "请选择车型");
				break;
			}
			// The checks read the shown address text, not the location objects; jslc later checks
			// the address fields and stops quietly if either is empty.
			if (StringUtil.isEmpty(tvStartAd.getText().toString().trim())) {
				ToastUtil.showToastShort(activity, "请选择发货地点");
				break;
			}
			if (StringUtil.isEmpty(tvEndAd.getText().toString().trim())) {
				ToastUtil.showToastShort(activity, "请选择收货地点");
				break;
			}
			// Starts the final chain: route, then kilometre cost, then price, then coupon, then
			// the host's next(). Each step only runs when the one before succeeds.
			status = 1;
			if (currentCar != null) {
				getRoutePlanSearch();
			}
			break;
		case R.id.layout_car:
			intent = new Intent(activity, CarListActivity.class);
			// Passes whatever carTypes holds at this moment, which is empty if getCarType has not
			// finished.
			intent.putExtra("EXTRA_CARLIST", carTypes);
			startActivityForResult(intent, REQUEST_CODE_CARTYPE);
			doOverridePendingTransition();
			break;
		case R.id.view_qtfw:
			Intent iService = new Intent(activity, OtherServiceListActivity.class);
			// The service codes and description go to the picker and come back through
			// REQUEST_CODE_OTHER_SERVICE.
			iService.putExtra("EXTRA_SERVICE", service);
			iService.putExtra("EXTRA_SERVICE_BZ", strServiceDesc);
			startActivityForResult(iService, REQUEST_CODE_OTHER_SERVICE);
			doOverridePendingTransition();
			break;
		default:
			break;
		}
	}

	/***
	 * 获取优惠券
	 */
	private void getCouponsNumber(double freight) {
		// Asks the server for the "optimal" coupon for this freight amount. The phone comes from
		// the stored "tel" preference.
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("tel", ""));
		params.put("pageNo", String.valueOf(nPage));
		params.put("pageNum", String.valueOf(10));
		params.put("type", "optimal");
		params.put("freight", String.valueOf(freight));
		FinalHttp.fp.post(URL_GET_COUPON_LIST, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult response) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + response.baseJson);
						}
						// A body that is not JSON only shows a toast; getHttpCouponsNumberRearNext
						// is not called, so the next step does not open.
						if (!PatternUtil.isJson(response.baseJson)) {
							ToastUtil.showToastShort(activity, "数据格式错误");
						} else {
							Gson gson = new Gson();
							JsonResult<ListData<Coupon>> result = gson.fromJson(response.baseJson, new TypeToken<JsonResult<ListData<Coupon>>>() {
							}.getType());
							if (result != null && result.code == Config.DYCG) {
								try {
									// The body is parsed twice: Gson gives the code and message,
									// and JSONObject reads the coupon fields from the "data"
									// object.
									JSONObject data = new JSONObject(response.baseJson.toString()).getJSONObject("data");
									// An empty data object means no coupon. This branch clears the
									// amount and id, but counpUseType keeps its previous value;
									// either way the flow goes on to the next step.
									if (data.length() > 0) {
										couponsNumber = String.valueOf(data.getString("value"));
										couponsID = String.valueOf(data.getString("id"));
										counpUseType = String.valueOf(data.getString("counpUseType"));
										getHttpCouponsNumberRearNext();
									} else {
										couponsNumber  = null;
										couponsID = null; 
										getHttpCouponsNumberRearNext();
									}
								} catch (JSONException e) {
									// A JSONException, for example when "data" or one of its keys
									// is missing, is only printed, and the next step is not
									// reached.
									e.printStackTrace();
								}									

							} else {
								ToastUtil.showToastShort(activity, result.msg + "");
								couponsNumber  = null;
								couponsID = null; 
								getHttpCouponsNumberRearNext();
							}
						}
					}

					@Override
					public void onFailure(int i, Throwable throwable) {
						// A network failure still moves on to the next step, just without a
						// coupon.
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
						couponsNumber  = null;
						couponsID = null; 
						getHttpCouponsNumberRearNext();
					}
				}, 0);
	}
	/**
	 * 获取优惠券后进入下一步
	 */
	private void getHttpCouponsNumberRearNext(){
		((UseCarNowMainActivity) activity).counpUseType = counpUseType; 
		((UseCarNowMainActivity) activity).couponsNumber = couponsNumber; 
		((UseCarNowMainActivity) activity).couponsID = couponsID; 
		((UseCarNowMainActivity) activity).services = service;
		((UseCarNowMainActivity) activity).sDesc = strServiceDesc;
		// 设置地点
		((UseCarNowMainActivity) activity).listLocation.clear();
		((UseCarNowMainActivity) activity).listLocation.add(locationStart);
		// Rebuilds the host's location list in route order: pickup first, then the via rows with
		// an address in on-screen order, then drop-off.
		int nCC = viewTJ.getChildCount();
		for (int i = 0; i < nCC; i++) {
			SearchLocation item = (SearchLocation) viewTJ.getChildAt(i).getTag();
			if (!TextUtils.isEmpty(item.address)) {
				((UseCarNowMainActivity) activity).listLocation.add(item);
			}
		}
		((UseCarNowMainActivity) activity).listLocation.add(locationEnd);
		((UseCarNowMainActivity) activity).next();
		
	}

	// 获取当前位置
	private void getLocation() {
		// Each call starts a new LocationClient whose listener fills in the pickup point only
		// once.
		isFirstLoc = true;
		mLocClient = new LocationClient(activity);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span asks for repeated fixes, but MyLocationListenner stops the client
		// after its first callback.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 获取车型
	 */
	private void getCarType() {
		AjaxParams params = new AjaxParams();
		// The car list fills carTypes, which both the car picker and initCopyOrder's name matching
		// depend on.
		showLoading("获取车型中...");
		FinalHttp.fp.post(URL_GET_CAR_TYPE, params, new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult response) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "cartype:" + response.baseJson);
						}
						if (!PatternUtil.isJson(response.baseJson)) {
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						} else {
							Gson gson = new Gson();
							JsonResult<List<CarType>> result = gson.fromJson(response.baseJson, new TypeToken<JsonResult<List<CarType>>>() {
							}.getType());
							if (result != null && result.code == Config.DYCG) {
								// A successful reply with empty data leaves the earlier list
								// unchanged.
								if (result.data != null && result.data.size() > 0) {
									carTypes.clear();
									carTypes.addAll(result.data);
									dismissLoading();
								}
							} else {
								ToastUtil.showToastShort(activity, result.msg + "");
							}
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int i, Throwable throwable) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
					}
				}, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_ADDRESS && Activity.RESULT_OK == resultCode) {
			Log.i("suye", "111");
			// TYPE falls back to 1, so a result without it is treated as the pickup point.
			int type = data.getIntExtra("TYPE", 1);
			if (type == 1) {
				locationStart = SearchLocationConvert.toOld(data.getSerializableExtra("RESULT_ADDRESS"));
				if (locationStart != null) {
					tvStartAd.setText(locationStart.name + "");
					String lxr = TextUtils.isEmpty(locationStart.strContectName) ? "" : locationStart.strContectName;
					// Shown as "name(phone)", with an empty name if none is set; the phone is
					// added even when it is null.
					tvStartTel.setText(lxr + "(" + locationStart.strContectPhone + ")");
				}
			} else if (type == 2) {
				locationEnd = SearchLocationConvert.toOld(data.getSerializableExtra("RESULT_ADDRESS")); 
				Log.i("suye", "locationEnd: "+locationEnd);
				if (locationEnd != null) {
					tvEndAd.setText(locationEnd.name);
					String lxr = TextUtils.isEmpty(locationEnd.strContectName) ? "" : locationEnd.strContectName;
					// Unlike the pickup point, the drop-off leaves out the parentheses when there
					// is no phone.
					if (!TextUtils.isEmpty(locationEnd.strContectPhone)) {
						tvEndTel.setText(lxr + (StringUtil.isEmpty(locationEnd.strContectPhone) ? "" : "(" + locationEnd.strContectPhone + ")"));
					} else {
						tvEndTel.setText(lxr);
					}
				}
			} else if (type == 3) {
				SearchLocation item = SearchLocationConvert.toOld(data.getSerializableExtra("RESULT_ADDRESS"));
				// EXTRA_INDEX is the row id sent by TJViewClickListener. Replacing the row's tag
				// is what makes jslc and the final location list see the new via point.
				int id = data.getIntExtra("EXTRA_INDEX", 0);
				viewTJ.findViewById(id).setTag(item);
				((TextView) viewTJ.findViewById(id).findViewById(R.id.tv_tjdd)).setText(item.name);
				String s = TextUtils.isEmpty(item.strContectName) ? "" : item.strContectName;
				((TextView) viewTJ.findViewById(id).findViewById(R.id.tv_tjddlx)).setText(s + "(" + item.strContectPhone + ")");
			}
			// The route is recomputed only once both addresses are shown; jslc also needs both
			// location address fields to be set.
			if (!StringUtil.isEmpty(tvStartAd.getText().toString()) && !StringUtil.isEmpty(tvEndAd.getText().toString())) {
				jslc();
			}
		}
		if (requestCode == REQUEST_CODE_OTHER_SERVICE && Activity.RESULT_OK == resultCode) {
			this.service = data.getStringExtra("EXTRA_SERVICE");
			this.strServiceDesc = data.getStringExtra("EXTRA_SERVICE_BZ");
			tvQTFW.setText(data.getStringExtra("EXTRA_SERVICE_STRING"));
			
		}
		if (requestCode == REQUEST_CODE_CARTYPE && Activity.RESULT_OK == resultCode) {
			currentCar = (CarType) data.getSerializableExtra("RESULT_CARTYPE");
			if (currentCar != null) {
				ivCar.setBackgroundResource(R.drawable.bj_cx);
                carName.setText(currentCar.carName);
                carName.setTextColor(activity.getResources().getColor(R.color.car_selected));
				// When unImgUrl is empty a local drawable is shown; otherwise imgUrl is loaded
				// through ImageLoader.
				if (TextUtils.isEmpty(currentCar.unImgUrl)) {
					ivCar.setImageResource(R.drawable.car_list_normal);
				} else {
					ImageLoader.getInstance().displayImage(currentCar.imgUrl, ivCar);
				}
				tvQBJ.setText("￥" + currentCar.startPrice);
				// The total shows the start price until a priced route comes back from jsjq.
				tvZFY.setText("¥" + currentCar.startPrice);
				tvSize.setText(currentCar.length + "M * " + currentCar.width + "M * " + currentCar.height + "M");
				tvFZ.setText(currentCar.standardLoad + "吨");
				tvQBJL.setText("(" + currentCar.startLength + "公里)");
				((UseCarNowMainActivity) activity).carId = currentCar.id + "";
				view_car_info.setVisibility(View.VISIBLE);
			}
			// Refreshes the per-kilometre cost and price for the new car; without a car,
			// getKiloCost does nothing.
			getKiloCost();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void jslc() {
		// Nothing happens, not even the loading dialog, until both end points have an address.
		if (TextUtils.isEmpty(locationStart.address) || TextUtils.isEmpty(locationEnd.address)) {
			return;
		}
		showLoading();
		if (NetworkUtil.checkConnection(getActivity())) {
			LatLng start = new LatLng(Double.valueOf(locationStart.lat), Double.valueOf(locationStart.lng));
			LatLng end = new LatLng(Double.valueOf(locationEnd.lat), Double.valueOf(locationEnd.lng));
			List<PlanNode> pass = new ArrayList<PlanNode>();
			// Recounted on every call, so deleted or still-empty via rows drop out of passbyNum.
			roundCount = 0;
			int nCC = viewTJ.getChildCount();
			for (int i = 0; i < nCC; i++) {
				SearchLocation item = (SearchLocation) viewTJ.getChildAt(i).getTag();
				if (!TextUtils.isEmpty(item.address)) {
					pass.add(PlanNode.withLocation(new LatLng(Double.valueOf(item.lat), Double.valueOf(item.lng))));
					roundCount++;
				}
			}
			PlanNode pnStart = PlanNode.withLocation(start);
			PlanNode pnEnd = PlanNode.withLocation(end);
			// Plans a driving route from pickup through the counted via points to the drop-off,
			// using the fee-first driving policy.
			DrivingRoutePlanOption drpo = new DrivingRoutePlanOption().from(pnStart).passBy(pass).to(pnEnd).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);
			// The result arrives in the listener set up in getRoutePlanSearch, which goes on to
			// the price steps.
			planSearch.drivingSearch(drpo);//设置全部路程结果遍历线路规划路线
		} else {
			dismissLoading();
			Toast.makeText(activity, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}

	private void jsjq() {
		// Without a selected car no price is requested, and the next-button chain stops here.
		if (currentCar != null) {
			AjaxParams params = new AjaxParams();
			params.put("type", "B");
			params.put("carId", String.valueOf(currentCar.id));
			params.put("orderType", "I");
			params.put("goodPrice", "0");
			// kilos is the rounded route distance that the route listener stored on the host.
			params.put("kilos", String.valueOf(((UseCarNowMainActivity) activity).kilos));
			params.put("passbyNum", String.valueOf(roundCount));
			params.put("overLimitunitPrice", String.valueOf(unitPrice));
			((UseCarNowMainActivity) activity).passbyNum = String.valueOf(roundCount) ;
			showLoading();
			FinalHttp.fp.post(URL_GET_PRICE, params,
					new AjaxCallBack<HttpResult>() {
						@Override
						public void onSuccess(HttpResult response) {
							if (Config.DEBUG) {
								Log.i("DEBUG", "result:" + response.baseJson);
							}
							if (!PatternUtil.isJson(response.baseJson)) {
								ToastUtil.showToastShort(activity, "数据格式错误");
								dismissLoading();
							} else {
								Gson gson = new Gson();
								JsonResult<Object> result = gson.fromJson(response.baseJson, new TypeToken<JsonResult<Object>>() {
								}.getType());
								if (result != null && result.code == Config.DYCG) {
									totalPrice = result.amount;
									// The returned amount is rounded half-up to two places, for
									// example 123.456 becomes 123.46, before it is shown and
									// stored on the host.
									BigDecimal bd = new BigDecimal(totalPrice).setScale(2,  BigDecimal.ROUND_HALF_UP);
									totalPrice = bd.doubleValue();
									((UseCarNowMainActivity) activity).totalPrice = totalPrice;
									tvZFY.setText("¥" + totalPrice + "");
									// Only the next-button flow goes past showing the price;
									// clearing status here keeps later route updates from
									// reopening the next step.
									if (status == 1) {
										status = 0;
										// 不足3公里不查询优惠券
										if(((UseCarNowMainActivity) activity).kilos<3){
											couponsNumber = null;
											couponsID = null;
											counpUseType = null;
											getHttpCouponsNumberRearNext();
										}else{
											//优惠券
											getCouponsNumber(totalPrice);
										}
										
									}
								} else {
									ToastUtil.showToastShort(activity, result.msg + "");
								}
								dismissLoading();
							}
						}

						@Override
						public void onFailure(int i, Throwable throwable) {
							dismissLoading();
							Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
						}
					}, 0);
		}
	}

	public void initCopyOrder(Intent i) {
		// Fills the form from an OrderDetail passed as RESULT_ORDER, then recomputes the route for
		// it.
		OrderDetail order = (OrderDetail) i.getSerializableExtra("RESULT_ORDER");
		// 设置其他服务类型
		strServiceDesc=order.serviceDesc;
		if(!TextUtils.isEmpty(order.oServices)){
			// Turns service names into codes joined with "$", always in a fixed order: an order
			// with "需回单" and "跟车" gives "G$R$".
			StringBuffer  sb=new StringBuffer();
			if(order.oServices.contains("跟车")){
				sb.append("G$");
			}
			if(order.oServices.contains("需回单")){
				sb.append("R$");
			}
			if(order.oServices.contains("需小推车")){
				sb.append("T$");
			}
			if(order.oServices.contains("协助搬运")){
				sb.append("X$");
			}
			if(order.oServices.contains("尾板车")){
				sb.append("W$");
			}
			service=sb.toString();
		}
		tvQTFW.setText(order.oServices);
		
		if (!TextUtils.isEmpty(order.carType)) {
			// The car is matched by name against carTypes, so it is selected only if getCarType
			// has already filled the list.
			for (CarType item : carTypes) {
				if (order.carType.equals(item.carName)) {
					currentCar = item;
					if (currentCar != null) {
						ivCar.setBackgroundResource(R.drawable.bj_cx);
		                carName.setText(currentCar.carName);
		                carName.setTextColor(activity.getResources().getColor(R.color.car_selected));
		                if (TextUtils.isEmpty(currentCar.unImgUrl)) {
		                    ivCar.setImageResource(R.drawable.car_list_normal);
		                } else {
		                    ImageLoader.getInstance().displayImage(currentCar.imgUrl, ivCar);
		                }
						tvQBJ.setText("￥" + currentCar.startPrice);
						tvSize.setText(currentCar.length + "M * " + currentCar.width + "M * " + currentCar.height + "M");
						tvFZ.setText(currentCar.standardLoad + "吨");
						tvQBJL.setText("(" + currentCar.startLength + "公里)");
						((UseCarNowMainActivity) activity).carId = currentCar.id + "";
						view_car_info.setVisibility(View.VISIBLE);
					}
					getKiloCost();
				}
			}
		}
		// 设置起点
		locationStart = new SearchLocation(order.start);
		locationEnd = new SearchLocation(order.end);
		tvStartAd.setText(locationStart.name + "");
		// The contact name is blanked when the order's start name is the text "null" or "NULL".
		String lxr = !TextUtils.isEmpty(locationStart.strContectName) && !"null".equals(order.start.name) && !"NULL".equals(order.start.name) ? locationStart.strContectName
				: "";
		tvStartTel.setText(lxr + "(" + locationStart.strContectPhone + ")");
		// 设置途经点
		if (order.passbys != null) {
			// Existing via rows are replaced by the order's via points.
			viewTJ.removeAllViews();
			for (OrderAddress add : order.passbys) {
				// Adding the child count keeps ids apart for rows made within the same millisecond
				// in this loop.
				int id = Math.abs((int) System.currentTimeMillis() + viewTJ.getChildCount());
				View viewItem = inflater.inflate(R.layout.layout_tj, null);
				SearchLocation item = new SearchLocation(add);
				viewItem.setId(id);
				viewItem.findViewById(R.id.tv_tjdd).setOnClickListener(new TJViewClickListener(id));
				viewItem.findViewById(R.id.tv_tjddlx).setOnClickListener(new TJViewClickListener(id));
				viewItem.findViewById(R.id.ibt_delete).setOnClickListener(new TJDeleteListener(id));
				viewItem.setTag(item);
				((TextView) viewItem.findViewById(R.id.tv_tjdd)).setText(item.name);
				String s = TextUtils.isEmpty(item.strContectName) ? "" : item.strContectName;
				((TextView) viewItem.findViewById(R.id.tv_tjddlx)).setText(s + "(" + item.strContectPhone + ")");
				viewTJ.addView(viewItem);
			}
		}
		// 设置终点
		tvEndAd.setText(locationEnd.name);
		String lxr2 = !TextUtils.isEmpty(locationEnd.strContectName) && !"null".equals(order.end.name) && !"NULL".equals(order.end.name) ? locationEnd.strContectName
				: "";
		tvEndTel.setText(lxr2 + (StringUtil.isEmpty(locationEnd.strContectPhone) ? "" : "(" + locationEnd.strContectPhone + ")"));
		// Recomputes the route with the copied points; status is not changed, so this only
		// refreshes the distance and price.
		jslc();
	}
    /** 
     * 定位监听，首次定位成功时把当前位置设为发货地点
     */  
    public class MyLocationListenner implements BDLocationListener {  
        @Override  
        public void onReceiveLocation(BDLocation location) {  
            // Without a fix, the pickup point is reset to an empty location and the client is
            // stopped.
            if (location == null){
            	locationStart = new SearchLocation();
        		ToastUtil.showToastShort(activity, "获取当前位置失败");
            	 mLocClient.stop();
                 return;  
            }
            // Only the first fix fills the pickup point; the stored "account" preference becomes
            // its contact phone.
            if (isFirstLoc) {// 第一次定位
            	isFirstLoc = false;
				locationStart = new SearchLocation();
				locationStart.name = location.getAddrStr();
				locationStart.address = location.getAddrStr();
				locationStart.lat = location.getLatitude();
				locationStart.lng = location.getLongitude();
				locationStart.district = location.getDistrict();
				locationStart.province = location.getProvince();
				locationStart.city = location.getCity();
				locationStart.strContectPhone = spHelper.getStringData("account", "");
				tvStartAd.setText(locationStart.name + "");
				
				// The stored "name" preference is preferred as the contact name over the
				// location's own contact name.
				String lxr = !StringUtil.isEmpty(spHelper.getStringData("name", "")) ? spHelper.getStringData("name", "") : TextUtils.isEmpty(locationStart.strContectName) ? "" : locationStart.strContectName;
				tvStartTel.setText(lxr + "(" + locationStart.strContectPhone + ")");
            }  
            // Stopping after any callback makes the fix a one-time lookup.
            mLocClient.stop();
        }

		public void onReceivePoi(BDLocation poiLocation) {
		} 
    }  
    
	/**
	 * Removes a via row by its id and recomputes the route without it.
	 */
	private class TJDeleteListener implements OnClickListener {
		private int id;

		public TJDeleteListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			viewTJ.removeView(viewTJ.findViewById(id));
			jslc();
		}
	}

	/**
	 * Opens the address screen with TYPE 3 and this row's id, with the row's current location as
	 * the starting value.
	 */
	private class TJViewClickListener implements OnClickListener {
		private int id;

		public TJViewClickListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Intent iTJ = new Intent(activity, AddressInfoActivity.class);
			iTJ.putExtra("TYPE", 3);
			iTJ.putExtra("EXTRA_INDEX", id);
			iTJ.putExtra("RESULT_ADDRESS", SearchLocationConvert.toCurrent((SearchLocation) viewTJ.findViewById(id).getTag()));
			startActivityForResult(iTJ, REQUEST_CODE_ADDRESS);
			doOverridePendingTransition();
		}
	}
	
	
	@Override
	public void onDestroy() {
		// Stops location updates and releases the route search; planSearch is cleared so it is not
		// used after destroy.
		mLocClient.stop();
		if (planSearch != null) {
			planSearch.destroy();
			planSearch = null;
		}
		super.onDestroy();
	}

    /**
     * 查询超公里每公里费用
     */
    private void getKiloCost() {
        // Without a car no request is made; with one, this request leads into jsjq.
        if (currentCar != null) {
          AjaxParams params = new AjaxParams();
          params.put("carTypeId", String.valueOf(currentCar.id));
          // totalDistance is the distance text shown by the route listener; it is empty if no
          // route has been computed yet.
          params.put("totalDistance", tvZLC.getText().toString().trim());
          showLoading();
          FinalHttp.fp.get(URL_GET_KILO_COST, params,
                  new AjaxCallBack<HttpResult>() {
                      @Override
                      public void onSuccess(HttpResult response) {
                          if (Config.DEBUG) {
                              Log.i("DEBUG", "result:" + response.baseJson);
                          }
                          if (!PatternUtil.isJson(response.baseJson)) {
                              ToastUtil.showToastShort(activity, "数据格式错误");
                              dismissLoading();
                          } else {
                              Gson gson = new Gson();
                              JsonResult<Object> result = gson.fromJson(response.baseJson,
                                      new TypeToken<JsonResult<Object>>() {
                                      }.getType());
                              if (result != null && result.code == Config.DYCG) {
                            	  unitPrice=result.unitPrice;
                                  // The rate is shown only after a drop-off address is chosen, but
                                  // unitPrice is stored either way.
                                  if(!StringUtil.isEmpty(tvEndAd.getText().toString().trim())){
                              	    tvDJ.setText(unitPrice+"元/公里");
                                  }
                                  // The price request runs only after the kilometre cost succeeds,
                                  // so that unitPrice is current when it is sent.
                                  jsjq();
                              } else {
                                  ToastUtil.showToastShort(activity,
                                          result.msg + "");
                              }
                              dismissLoading();
                          }
                      }

                      @Override
                      public void onFailure(int i, Throwable throwable) {
                          dismissLoading();
                          Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
                      }
                  }, 0);
          
       
        }
        
    }
	
}
