/*
 * Collects a booking on one screen and turns it into a distance and a quote before moving on.
 * Choosing a car, start or end address starts a driving route search; its listener rounds the
 * first route's distance to kilometres, then getPrice posts it with the car to the price URL and
 * shows the amount. The next flag links the steps: bt_next sets it and calls route, and only a
 * quote that arrives while it is set calls toNext, which copies every field into the host
 * activity. Route and quote failures clear next and hide the loading view.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseFragment;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.function.bellatroGoods.home.AddressInfoActivity;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.CarType;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.model.SearchLocationConvert;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.DateTimeDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约用车第一页：用车时间、车型、发货与收货地点、其他服务。点下一步时算出里程与价格，
 * 填入 ReserveCarMainActivity 后进入完善订单页。车型、地址、服务的选择页及车型、报价接口与立即用车
 * （UseCarNowFragment）相同。
 */
public class ReserveCarFragment extends BaseFragment implements OnClickListener {
	/**
	 * Bound once in onContentCreate and rewritten as each choice comes back.
	 */
	private TextView tvTime, tvCar, tvStartAd, tvStartTel, tvEndAd, tvEndTel, tvQTFW, tvZLC, tvZFY;
	/**
	 * Filled by getCarType and handed whole to the car picker; empty until that request succeeds.
	 */
	private ArrayList<CarType> carTypes = new ArrayList<CarType>();
	/**
	 * Null until a car is picked; bt_next refuses to go on and getPrice skips the quote while it
	 * is null.
	 */
	private CarType currentCar;
	/**
	 * Both start as empty locations so the address checks read empty fields instead of null; each
	 * result replaces the object rather than updating it.
	 */
	private SearchLocation locationStart = new SearchLocation();
	private SearchLocation locationEnd = new SearchLocation();
	/**
	 * Service value and its remark, sent to OtherServiceListActivity, updated from its result and
	 * later copied to the host; both are null until the page first returns.
	 */
	private String service, strServiceDesc;
	/**
	 * Null until a time is confirmed; when it is set, it was later than the clock.
	 */
	private Date useDate;
	private DateTimeDialog dateDialog;
	/**
	 * Created in onContentCreate and destroyed in onDestroy.
	 */
	private RoutePlanSearch planSearch;
	/**
	 * kilos is the latest route distance rounded to two places; totalPrice is the latest quote.
	 */
	private double kilos, totalPrice;
	/** 点了下一步：报价回来后进入完善订单页 */
	private boolean next;

	@Override
	protected void onContentCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addContentView(R.layout.reserve_car_fragment);
		tvTime = (TextView) vgContainer.findViewById(R.id.tv_use_time);
		tvCar = (TextView) vgContainer.findViewById(R.id.tv_car_name);
		tvStartAd = (TextView) vgContainer.findViewById(R.id.tv_start_address);
		tvStartTel = (TextView) vgContainer.findViewById(R.id.tv_start_contect);
		tvEndAd = (TextView) vgContainer.findViewById(R.id.tv_end_address);
		tvEndTel = (TextView) vgContainer.findViewById(R.id.tv_end_contect);
		tvQTFW = (TextView) vgContainer.findViewById(R.id.tv_other_value);
		tvZLC = (TextView) vgContainer.findViewById(R.id.tv_total_distance_value);
		tvZFY = (TextView) vgContainer.findViewById(R.id.tv_price);
		// bt_comfire and bt_cancel are also handled in onClick; this fragment is passed to
		// DateTimeDialog.
		int[] clickable = { R.id.layout_time, R.id.layout_car, R.id.layout_start, R.id.layout_end, R.id.view_qtfw, R.id.bt_next };
		for (int id : clickable) {
			vgContainer.findViewById(id).setOnClickListener(this);
		}
		((ReserveCarMainActivity) activity).setActiTitle("预约用车");
		planSearch = RoutePlanSearch.newInstance();
		// Only driving results are used; the walking and transit callbacks stay empty.
		planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines() != null
						&& result.getRouteLines().size() > 0) {
					// getDistance is in metres; it becomes kilometres rounded half-up to two
					// places, e.g. 12346 m gives 12.346 and then 12.35.
					kilos = new BigDecimal(result.getRouteLines().get(0).getDistance() / 1000.0)
							.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					tvZLC.setText(kilos + "");
					// The quote is requested only after a good route, so the price always uses the
					// new distance.
					getPrice();
				} else {
					dismissLoading();
					// A failed route clears next, so a later automatic quote will not jump to the
					// next page.
					next = false;
					ToastUtil.showToastShort(activity, "路线规划失败");
				}
			}

			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			public void onGetTransitRouteResult(TransitRouteResult result) {
			}
		});
		getCarType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_time:
			// The dialog is built on first use and reused; reopening it starts from the confirmed
			// time.
			if (dateDialog == null) {
				dateDialog = new DateTimeDialog(activity, this);
			}
			// 默认一小时后
			dateDialog.setDateTime(useDate != null ? useDate : new Date(System.currentTimeMillis() + 3600 * 1000));
			dateDialog.show();
			break;
		case R.id.bt_comfire:
			// bt_comfire can come only from the dialog, which exists by then because layout_time
			// built it.
			Date date = dateDialog.getDateTime();
			// A time equal to or before now is refused, and the dialog stays open for another
			// pick.
			if (!date.after(new Date())) {
				ToastUtil.showToastShort(activity, "用车时间须晚于当前时间");
				break;
			}
			useDate = date;
			// Shown to the minute; toNext later formats the same Date with seconds for the host.
			tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
			dateDialog.dismiss();
			break;
		case R.id.bt_cancel:
			dateDialog.dismiss();
			break;
		case R.id.layout_car:
			Intent iCar = new Intent(activity, CarListActivity.class);
			iCar.putExtra(CarListActivity.EXTRA_CARLIST, carTypes);
			// Request codes come from UseCarNowFragment; onActivityResult matches on the same
			// constants.
			startActivityForResult(iCar, UseCarNowFragment.REQUEST_CODE_CARTYPE);
			doOverridePendingTransition();
			break;
		case R.id.layout_start:
			address(AddressInfoActivity.EXTRA_TYPE_START, locationStart);
			break;
		case R.id.layout_end:
			address(AddressInfoActivity.EXTRA_TYPE_END, locationEnd);
			break;
		case R.id.view_qtfw:
			Intent iService = new Intent(activity, OtherServiceListActivity.class);
			iService.putExtra(OtherServiceListActivity.EXTRA_SERVICE, service);
			iService.putExtra(OtherServiceListActivity.EXTRA_SERVICE_BZ, strServiceDesc);
			startActivityForResult(iService, UseCarNowFragment.REQUEST_CODE_OTHER_SERVICE);
			doOverridePendingTransition();
			break;
		case R.id.bt_next:
			// Checks run in screen order and stop at the first missing field, each with its own
			// toast.
			if (useDate == null) {
				ToastUtil.showToastShort(activity, "请选择用车时间");
			} else if (currentCar == null) {
				ToastUtil.showToastShort(activity, "请选择车型");
			} else if (TextUtils.isEmpty(locationStart.address)) {
				ToastUtil.showToastShort(activity, "请选择发货地点");
			} else if (TextUtils.isEmpty(locationEnd.address)) {
				ToastUtil.showToastShort(activity, "请选择收货地点");
			} else {
				// next is set before route so the quote that follows goes on to the next page.
				next = true;
				route();
			}
			break;
		default:
			break;
		}
	}

	private void address(int type, SearchLocation location) {
		// The page gets the current location converted to its own model, plus a type that tells
		// it, and its result, which end is being edited.
		Intent intent = new Intent(activity, AddressInfoActivity.class);
		intent.putExtra(AddressInfoActivity.EXTRA_TYPE, type);
		intent.putExtra(AddressInfoActivity.RESULT_ADDRESS, SearchLocationConvert.toCurrent(location));
		startActivityForResult(intent, UseCarNowFragment.REQUEST_CODE_ADDRESS);
		doOverridePendingTransition();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without RESULT_OK are ignored; each branch matches both the result code and the
		// request code.
		if (resultCode == Activity.RESULT_OK && requestCode == UseCarNowFragment.REQUEST_CODE_ADDRESS) {
			// A missing extra converts to null, and then the screen stays as it was.
			SearchLocation location = SearchLocationConvert.toOld(data.getSerializableExtra(AddressInfoActivity.RESULT_ADDRESS));
			if (location != null) {
				// The contact line is the name followed by the phone in brackets, each part
				// dropped when empty; a phone with no name shows only the bracketed phone.
				String contact = (TextUtils.isEmpty(location.strContectName) ? "" : location.strContectName)
						+ (TextUtils.isEmpty(location.strContectPhone) ? "" : "(" + location.strContectPhone + ")");
				// A result without a type counts as the start address.
				if (data.getIntExtra(AddressInfoActivity.EXTRA_TYPE, AddressInfoActivity.EXTRA_TYPE_START) == AddressInfoActivity.EXTRA_TYPE_END) {
					locationEnd = location;
					tvEndAd.setText(location.name);
					tvEndTel.setText(contact);
				} else {
					locationStart = location;
					tvStartAd.setText(location.name);
					tvStartTel.setText(contact);
				}
				// Any address change routes again; with one end missing route returns at once, and
				// with no car the quote is skipped.
				route();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == UseCarNowFragment.REQUEST_CODE_CARTYPE) {
			currentCar = (CarType) data.getSerializableExtra(CarListActivity.RESULT_CARTYPE);
			if (currentCar != null) {
				tvCar.setText(currentCar.carName);
				// The car's start price stays in view until a quote replaces it.
				tvZFY.setText("¥" + currentCar.startPrice);
				route();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == UseCarNowFragment.REQUEST_CODE_OTHER_SERVICE) {
			// Service results only update the fields and the text; they do not start a new quote.
			service = data.getStringExtra(OtherServiceListActivity.EXTRA_SERVICE);
			strServiceDesc = data.getStringExtra(OtherServiceListActivity.EXTRA_SERVICE_BZ);
			tvQTFW.setText(data.getStringExtra(OtherServiceListActivity.EXTRA_SERVICE_STRING));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 起终点都有时规划驾车路线，结果里取里程再报价 */
	private void route() {
		// Without both addresses nothing happens, not even the loading view, so callers may call
		// it at any time.
		if (TextUtils.isEmpty(locationStart.address) || TextUtils.isEmpty(locationEnd.address)) {
			return;
		}
		showLoading();
		// The route runs between the stored coordinates; the address text is only checked for
		// presence.
		PlanNode from = PlanNode.withLocation(new LatLng(locationStart.lat, locationStart.lng));
		PlanNode to = PlanNode.withLocation(new LatLng(locationEnd.lat, locationEnd.lng));
		// The result arrives in the listener set up in onContentCreate; the loading view stays up
		// until that chain ends.
		planSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to)
				.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST));
	}

	/** 按车型与里程报价；点了下一步时把本页所填交给 ReserveCarMainActivity 并进入下一页 */
	private void getPrice() {
		// Reached with no car when addresses are picked first; the loading view from route is
		// closed and no quote is requested.
		if (currentCar == null) {
			dismissLoading();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("type", "B");
		params.put("carId", String.valueOf(currentCar.id));
		params.put("orderType", "Y");
		// goodPrice and passbyNum are always sent as 0 from this page; toNext passes the same 0 to
		// the host.
		params.put("goodPrice", "0");
		params.put("kilos", String.valueOf(kilos));
		params.put("passbyNum", "0");
		FinalHttp.fp.post(UseCarNowFragment.URL_GET_PRICE, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				dismissLoading();
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				// A body that is not JSON ends the chain and clears next.
				if (!PatternUtil.isJson(t.baseJson)) {
					next = false;
					ToastUtil.showToastShort(activity, "数据格式错误");
					return;
				}
				JsonResult<Object> result = new Gson().fromJson(t.baseJson, new TypeToken<JsonResult<Object>>() {
				}.getType());
				// Any code other than Config.DYCG toasts the server message, or an empty toast
				// when the body parsed to null.
				if (result == null || result.code != Config.DYCG) {
					next = false;
					ToastUtil.showToastShort(activity, (result == null ? "" : result.msg) + "");
					return;
				}
				// Rounded half-up to two places before it is shown and before toNext copies it.
				totalPrice = new BigDecimal(result.amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				tvZFY.setText("¥" + totalPrice);
				// next is cleared before toNext, so later re-quotes from address or car changes
				// stay on this page.
				if (next) {
					next = false;
					toNext();
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				dismissLoading();
				next = false;
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	private void toNext() {
		// Copies this page into the host's fields and asks it to move on; listLocation is cleared
		// first so it holds exactly start then end.
		ReserveCarMainActivity host = (ReserveCarMainActivity) activity;
		host.date = useDate;
		// The host gets both the Date and its text with seconds.
		host.useDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(useDate);
		host.carId = String.valueOf(currentCar.id);
		host.kilos = kilos;
		host.totalPrice = totalPrice;
		host.passbyNum = "0";
		host.services = service;
		host.sDesc = strServiceDesc;
		host.listLocation.clear();
		host.listLocation.add(locationStart);
		host.listLocation.add(locationEnd);
		host.next();
	}

	/** 车型列表，供选择车型页使用 */
	private void getCarType() {
		// Fetched once when the view is created; until it succeeds the car picker gets an empty
		// list.
		FinalHttp.fp.post(UseCarNowFragment.URL_GET_CAR_TYPE, new AjaxParams(), new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (!PatternUtil.isJson(t.baseJson)) {
					return;
				}
				Gson gson = new Gson();
				// Parsed first with an untyped payload to check the code, then again with the car
				// list type, so an error body whose data has another shape does not reach the
				// typed parse.
				JsonResult<Object> head = gson.fromJson(t.baseJson, new TypeToken<JsonResult<Object>>() {
				}.getType());
				if (head == null || head.code != Config.DYCG) {
					return;
				}
				JsonResult<List<CarType>> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<List<CarType>>>() {
				}.getType());
				// The list is refilled in place, keeping the same object that onClick passes to
				// the picker.
				if (result.data != null) {
					carTypes.clear();
					carTypes.addAll(result.data);
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				// Failure only toasts and is not retried, so the car list stays empty.
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	@Override
	public void onDestroy() {
		// Releases the route search; it is null when the view was never created.
		if (planSearch != null) {
			planSearch.destroy();
		}
		super.onDestroy();
	}
}
