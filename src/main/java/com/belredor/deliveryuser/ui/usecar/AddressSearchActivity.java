/*
 * Lets the user choose an address by Baidu POI search or from saved history, and returns it to the
 * caller as a SearchLocation under RESULT_POIINFO. At startup a location fix sets strCity, which
 * scopes both the search-as-you-type city POI search and the geocode-then-nearby search run on the
 * keyboard search action. Results from both searches land in poiInfoList, which mPoiInfoList
 * displays; while the field is empty, the history list loaded from DBManager is shown instead.
 * poiInfoList and its adapter are created when the search field gains focus, and the result
 * callbacks write into them. Picking a POI saves it to history before returning; picking a history
 * row returns it directly.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.db.DBManager;
import com.belredor.deliveryuser.model.HistoryAddressMode;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.usecar.adapter.HistoryAddressAdapter;
import com.belredor.deliveryuser.ui.usecar.adapter.PoiInfoAdapter;
import com.belredor.deliveryuser.utils.SPHelper;
import com.belredor.deliveryuser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends BaseActivity implements Init, AdapterView.OnItemClickListener, View.OnFocusChangeListener {
	private static final String EXTRA_TYPE = "TYPE";
	private static final int EXTRA_TYPE_START = 1;
	private static final int EXTRA_TYPE_END = 2;
	public static final String RESULT_POIINFO = "RESULT_POIINFO";
	public static final String RESULT_ADDRESS = "RESULT_ADDRESS";
	
	private AutoCompleteTextView act;
	private ListView  mPoiInfoList, mhistoryList;
	private PoiSearch mPoiSearch = null;
	private GeoCoder mGeoSearch = null;
	private List<PoiInfo> poiInfoList;
	private PoiInfoAdapter adapter;
	private int mActivityType;
	private SPHelper sp;
	List<HistoryAddressMode> modes;
	HistoryAddressAdapter historyAdapter;
	DBManager dbManager;
	private String strKeyWord;

	private LocationClient mLocClient;
	/**
	 * strCity is taken only from the first fix after getLocation arms this flag.
	 */
	private boolean isFirstLoc;// 是否首次定位
	private MyLocationListenner myListener = new MyLocationListenner();

	public String strCity;

	/**
	 * A forward geocode turns keyword plus city into a point. A nearby POI search then runs within
	 * 500 m of it, asking for page 0 with 16 results, and its results reach poiListener.
	 */
	private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// A null or not-found result shows a toast and stops the loading indicator. Any other
			// error code skips the nearby search and only dismisses loading.
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(AddressSearchActivity.this, "未找到结果",
						Toast.LENGTH_LONG).show();
				dismissLoading();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				mPoiSearch
						.searchNearby((new PoiNearbySearchOption()
								.keyword(strKeyWord)).location(
								result.getLocation()).pageCapacity(16).pageNum(0).radius(500));

			}
			// Loading is dismissed before the nearby results arrive; poiListener dismisses it
			// again.
			dismissLoading();
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(AddressSearchActivity.this, "未找到结果",
						Toast.LENGTH_LONG).show();
				dismissLoading();
				return;
			}
			// The POIs around the reversed point replace the list contents.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (result.getPoiList() != null) {
					poiInfoList.clear();
					poiInfoList.addAll(result.getPoiList());
					adapter.notifyDataSetChanged();
					mPoiInfoList.setVisibility(View.VISIBLE);
				} else {
					ToastUtil.showToastShort(AddressSearchActivity.this, "没找到");
				}
			}
			dismissLoading();
		}
	};

	/**
	 * Handles results from both searchInCity and searchNearby. Each result replaces the whole
	 * list, so a later keystroke overwrites earlier results.
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			//获取POI检索结果
			if (result.getAllPoi() != null) {
				poiInfoList.clear();
				poiInfoList.addAll(result.getAllPoi());
				adapter.notifyDataSetChanged();
				mPoiInfoList.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.showToastShort(AddressSearchActivity.this, "没找到");
			}
			dismissLoading();

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			//获取Place详情页检索结果
		}
	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.address_search_activity);
		dbManager = new DBManager(this);
		mActivityType = getIntent().getIntExtra(EXTRA_TYPE,
				EXTRA_TYPE_START);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		act = (AutoCompleteTextView) findViewById(R.id.act_search);
		mPoiInfoList = (ListView) findViewById(R.id.mPoiInfoList);
		mhistoryList = (ListView) findViewById(R.id.mhistoryList);

		mPoiSearch = PoiSearch.newInstance();// 初始化POI对象
		mGeoSearch = GeoCoder.newInstance();

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps

		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);

		// Letting the user cancel the dialog means they are not stuck waiting for the first fix.
		if (dialogLoading != null) {
			dialogLoading.setCancelable(true);
		}

		// initData later calls getLocation, which arms isFirstLoc and starts the client again, so
		// the fix the listener handles stores strCity.
		showLoading();
		mLocClient.start();
		setListener();
	}

	@Override
	public void setListener() {
		mPoiInfoList.setOnItemClickListener(this);
		mhistoryList.setOnItemClickListener(this);
		mGeoSearch.setOnGetGeoCodeResultListener(listener);
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		act.setOnFocusChangeListener(this);
		act.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// An empty field switches to history. Any text switches to POI results and issues
				// a city search on every keystroke.
				if (cs.length() <= 0) {
					mPoiInfoList.setVisibility(View.GONE);
					mhistoryList.setVisibility(View.VISIBLE);
				} else {
					mPoiInfoList.setVisibility(View.VISIBLE);
					mhistoryList.setVisibility(View.GONE);
					mPoiSearch.searchInCity((new PoiCitySearchOption()).keyword(cs.toString()).city(strCity));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		act.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSuccess = false;
				// Reacts to the keyboard search action or the Enter key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					strKeyWord = act.getText().toString().trim();
					// Returning false for an empty keyword leaves the action to the editor's
					// default handling.
					if (TextUtils.isEmpty(strKeyWord)) {
						return isSuccess;
					} else {
						// With no city known yet, nothing is searched, but the keyboard is still
						// hidden and the action counts as handled.
						if (!TextUtils.isEmpty(strCity)) {
							mGeoSearch
									.geocode((new GeoCodeOption().city(strCity))
											.address(strKeyWord));
							showLoading();
						}
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0 );
					isSuccess = true;
				}
				return isSuccess;
			}
		});

	}

	@Override
	public void initData() {
		tvTitle.setText("定位地点");
		sp = SPHelper.make(this);
		modes = new ArrayList<HistoryAddressMode>();
		
		// The query result replaces the empty list. The history adapter is attached only when rows
		// exist; otherwise the POI list is shown.
		modes = dbManager.query();
		if (modes.size() > 0) {
			historyAdapter = new HistoryAddressAdapter(AddressSearchActivity.this, modes);
			mhistoryList.setAdapter(historyAdapter);
		} else {
			mPoiInfoList.setVisibility(View.VISIBLE);
			mhistoryList.setVisibility(View.GONE);
		}
		getLocation();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// The city is stored from the first fix only. The client is stopped after any
				// non-null fix, so each getLocation yields a single update.
				if (isFirstLoc) {
					isFirstLoc = false;
					strCity = location.getCity();
				}
				mLocClient.stop();
				dismissLoading();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			dismissLoading();
		}
	}

	private void getLocation() {
		isFirstLoc = true;
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client, the search objects and the history database.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mPoiSearch.destroy();
		mGeoSearch.destroy();
		dbManager.closeDB();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The visible list decides the source: position indexes poiInfoList when POI results are
		// showing, and modes otherwise.
		if (mPoiInfoList.getVisibility() == View.VISIBLE) {
			PoiInfo item = poiInfoList.get(position);
			ArrayList<HistoryAddressMode> persons = new ArrayList<HistoryAddressMode>();
			// Copies the POI's fields into a history row and saves it through a one-element list
			// before returning.
			HistoryAddressMode mode = new HistoryAddressMode(item.address, item.city, item.name, item.location.latitude, item.location.longitude, item.uid, item.hasCaterDetails, item.phoneNum, item.postCode);
			persons.add(mode);
			dbManager.add(persons);
			Intent intent = new Intent();
			intent.putExtra(RESULT_POIINFO, new SearchLocation(item));
			setResult(RESULT_OK, intent);
			doFinish();
		} else {
			HistoryAddressMode map = modes.get(position);
			Intent intent2 = new Intent();
			// The literal key matches RESULT_POIINFO, which AddressInfoActivity reads.
			intent2.putExtra("RESULT_POIINFO", new SearchLocation(map));
			setResult(RESULT_OK, intent2);
			doFinish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each focus gain starts a new empty list and adapter, discarding earlier results. Losing
		// focus returns to the history view.
		if (hasFocus) {
			poiInfoList = new ArrayList<PoiInfo>();
			adapter = new PoiInfoAdapter(this, poiInfoList);
			mPoiInfoList.setAdapter(adapter);
		} else {
			mPoiInfoList.setVisibility(View.GONE);
			mhistoryList.setVisibility(View.VISIBLE);
		}
	}
}
