/*
 * Shows a list of car types and hands the one the user taps back to the caller as a RESULT_OK
 * result, with the CarType stored under RESULT_CARTYPE. The list is filled straight from the
 * EXTRA_CARLIST intent extra when that extra holds more than one entry. Otherwise a header refresh
 * is started, and getCarType posts to getCars.action and parses the reply with Gson into
 * JsonResult<List<CarType>>. The adapter wraps the same carTypes instance, so every change goes
 * into that list and is followed by notifyDataSetChanged.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.CarType;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.ui.usecar.adapter.CarAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择页面<BR>
 */
public class CarListActivity extends BaseActivity {

	/**
	 * 车型列表key
	 */
	public static final String EXTRA_CARLIST = "EXTRA_CARLIST";

	/**
	 * 结果车型key
	 */
	public static final String RESULT_CARTYPE = "RESULT_CARTYPE";

	/**
	 * 下拉控件
	 */
	private PullToRefreshView p2rv;

	/**
	 * ListView
	 */
	private ListView lv;

	/**
	 * 车型数据
	 */
	private List<CarType> carTypes;

	/**
	 * 车型适配器
	 */
	private CarAdapter adapter;

	/**
	 * 获取车型接口
	 */
	public static final String URL_GET_CAR_TYPE = Config.namesPace + "getCars.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.car_list_activity);
		// initViews must run first, because initData uses lv and p2rv, which are null until
		// initViews looks them up.
		initViews();
		initData();
	}

	private void initViews() {
		p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
		lv = (ListView) findViewById(R.id.lv);

		// Pull-up loading is turned off because getCarType sends no paging parameters and fetches
		// the whole list in one request.
		p2rv.setEnablePullLoadMoreDataStatus(false);

		p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getCarType();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				// No header view is added to this ListView, so position is a direct index into
				// carTypes.
				intent.putExtra(RESULT_CARTYPE, (Serializable) carTypes.get(position));
				setResult(RESULT_OK, intent);
				doFinish();
			}
		});
	}

	private void initData() {
		tvTitle.setText("选择车型");
		// The adapter keeps this list instance, so carTypes must only be cleared and refilled and
		// never reassigned.
		carTypes = new ArrayList<CarType>();

		adapter = new CarAdapter(activity, carTypes);
		lv.setAdapter(adapter);

		@SuppressWarnings("unchecked")
		ArrayList<CarType> temp = (ArrayList<CarType>) getIntent().getSerializableExtra(EXTRA_CARLIST);

		// 传入的车型多于一个时直接显示，否则刷新数据
		if (temp != null && temp.size() > 1) {
			carTypes.addAll(temp);
			adapter.notifyDataSetChanged();
		} else {
			p2rv.headerRefreshing();
		}
	}

	private void getCarType() {
		AjaxParams params = new AjaxParams();
		FinalHttp.fp.post(URL_GET_CAR_TYPE, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG)
					Log.i("DEBUG", "cartype:" + t.baseJson);

				// Each exit path in this callback calls setRefreshComplete, so the header's
				// refreshing state is always ended.
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					p2rv.setRefreshComplete();
					return;
				}

				Gson gson = new Gson();
				JsonResult<List<CarType>> result = gson.fromJson(t.baseJson,
						new TypeToken<JsonResult<List<CarType>>>() {
						}.getType());

				// Only Config.DYCG counts as success. A null msg shows as the text "null" because
				// of the string concatenation.
				if (result == null || result.code != Config.DYCG) {
					ToastUtil.showToastShort(activity, result == null ? "数据格式错误" : result.msg + "");
				} else {
					// A null or empty data list leaves the current entries in place rather than
					// clearing them, so a list that was passed in or loaded earlier stays visible.
					if (result.data != null && result.data.size() > 0) {
						carTypes.clear();
						carTypes.addAll(result.data);
						adapter.notifyDataSetChanged();
					}
				}
				p2rv.setRefreshComplete();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				p2rv.setRefreshComplete();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);

	}

}
