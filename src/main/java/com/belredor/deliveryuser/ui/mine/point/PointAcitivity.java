/*
 * Shows the user's point balance and a paged list of products that can be bought with points, and
 * redeems a product when its row is tapped. onCreate loads the layout, finds the views and sets
 * the listeners, then initData binds the shared datas list to the adapter, fetches the balance and
 * starts a header refresh to load the products. Pulling down resets nPage to 1, while pulling up
 * asks for the current nPage, and each successful page load appends its rows and moves nPage on by
 * one. The balance is cached in spHelper under "integral"; exchange reads that cache to refuse
 * products that cost too much, and lowers it after a successful redemption.
 */
package com.belredor.deliveryuser.ui.mine.point;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.ListData;
import com.belredor.deliveryuser.model.PointProduct;
import com.belredor.deliveryuser.ui.mine.point.adapter.PointProductAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PointAcitivity extends BaseActivity {

	/** 我的积分 */
	private static final String URL_POINT = Config.namesPace + "myIntegral.action";
	private TextView tvPoint;
	private TextView tvGetPoint;

	/** 积分商品 */
	private static final String URL_POINT_PRODUCT = Config.namesPace + "integralProducts.action";
	private TextView tvRight;
	private PullToRefreshView p2rv;
	private ListView lv;
	private PointProductAdapter adapter;
	private List<PointProduct> datas;
	/**
	 * Next page to request, counted from 1. It is reset to 1 by pull-down and advanced only after
	 * a page with a non-null list arrives, so a failed load leaves it unchanged and the next
	 * pull-up retries the same page.
	 */
	private int nPage = 1;

	/**
	 * The pattern "0" prints no fraction digits, so a balance of 120.6 is shown as "121".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0");
	
	/** 积分兑换 */
	private static final String URL_EXCHANGE = Config.namesPace + "useIntegral.action";

	/**
	 * initViews must run before initData, because initData uses lv and p2rv, which are only
	 * assigned there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.my_point_activity);
		initViews();
		initData();
	}

	private void initViews() {
		tvRight = (TextView) findViewById(R.id.title_view_tv_right);
		tvPoint = (TextView) findViewById(R.id.tv_point);
		tvGetPoint = (TextView) findViewById(R.id.tv_get_point);
		p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
		lv = (ListView) findViewById(R.id.lv);

		tvTitle.setText("我的积分");
		tvRight.setText("兑换记录");
		tvRight.setTextColor(getResources().getColor(R.color.bt_orange_pressed));
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setClickable(true);

		setListener();
	}

	private void setListener() {
		tvGetPoint.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		// Pull-down reloads from the first page, and that load replaces the whole list.
		p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				nPage = 1;
				getPointProduct();
			}
		});
		p2rv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getPointProduct();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes datas directly, which is the same list the adapter shows.
				exchange(datas.get(position));
			}
		});
	}

	private void initData() {
		datas = new ArrayList<>();
		// The adapter gets this same list object, so later clear/addAll calls on datas followed by
		// notifyDataSetChanged are enough to update the ListView.
		adapter = new PointProductAdapter(activity, datas);
		lv.setAdapter(adapter);
		getPoint();
		// Starts the refresh view's header state; the product list itself is requested by
		// getPointProduct with nPage at 1.
		p2rv.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_get_point:
			intent = new Intent(activity, PointRoleActivity.class);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.title_view_tv_right:
			Intent intentERA = new Intent(activity, ExchageRecordActivity.class);
			startActivity(intentERA);
			doOverridePendingTransition();
			break;
		default:
			break;
		}

		// Every click, including the two handled above, is also passed to BaseActivity.
		super.onClick(v);
	}

	/**
	 * Posts the stored phone and token with type "P". On a response with code DYCG it shows the
	 * balance and caches it, and the loading dialog is dismissed on every path: bad format,
	 * success, error code, exception or network failure.
	 */
	private void getPoint() {
		showLoading();

		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("token", spHelper.getStringData("token", ""));
		params.put("type", "P");
		FinalHttp.fp.post(URL_POINT, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				}
				try {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());

					if (result != null && result.code == Config.DYCG) {
						tvPoint.setText(decimalFormat.format(result.data.integral)  +  "分");
						// This cached value is the one exchange compares against and decrements.
						spHelper.setFloatData("integral", result.data.integral);
					} else {
						ToastUtil.showToastShort(activity, result.msg + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		}, 0);
	}

	/**
	 * Requests page nPage with 10 items per page. No loading dialog is shown; every path ends with
	 * setRefreshComplete, so the pull-to-refresh indicator is always released.
	 */
	private void getPointProduct() {
		AjaxParams params = new AjaxParams();
		params.put("type", "O");
		params.put("pageNo", String.valueOf(nPage));
		params.put("pageNum", String.valueOf(10));

		FinalHttp.fp.post(URL_POINT_PRODUCT, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					p2rv.setRefreshComplete();
					return;
				}
				try {
					Gson gson = new Gson();
					JsonResult<ListData<PointProduct>> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<ListData<PointProduct>>>() {
					}.getType());

					if (result != null && result.code == Config.DYCG) {
						if (result.data.list != null) {
							// The first page replaces the old rows, and later pages are appended
							// to them.
							if (nPage == 1) {
								datas.clear();
							}
							datas.addAll(result.data.list);
							nPage++;
							// With totalPage 3, loading page 3 moves nPage to 4, and 4 > 3 turns
							// pull-up loading off.
							if (nPage > result.data.totalPage) {
								p2rv.setEnablePullLoadMoreDataStatus(false);
							} else {
								p2rv.setEnablePullLoadMoreDataStatus(true);
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.showToastShort(activity, result.msg + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				p2rv.setRefreshComplete();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				p2rv.setRefreshComplete();
			}
		}, 0);
	}

	/**
	 * The balance check uses only the local cache: with 80 cached and an item costing 100, a short
	 * message is shown and no request is sent.
	 */
	private void exchange(final PointProduct item) {
		if (spHelper.getFloatData("integral", 0.0F) < item.integral) {
			ToastUtil.showToastShort(activity, "积分不足");
			return;
		}
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("prdId", String.valueOf(item.id));
		params.put("token", spHelper.getStringData("token", ""));
		FinalHttp.fp.post(URL_EXCHANGE, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				}
				try {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());

					if (result != null && result.code == Config.DYCG) {
						// The balance is lowered locally instead of being fetched again: 500
						// cached minus an item costing 120 stores 380 and shows "380分".
						spHelper.setFloatData("integral", spHelper.getFloatData("integral", 0.0F) - item.integral);
						tvPoint.setText(decimalFormat.format(spHelper.getFloatData("integral", Float.valueOf(0.0F))) + "分");
						ToastUtil.showToastLong(activity, "兑换成功！");
					} else {
						ToastUtil.showToastShort(activity, result.msg + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		}, 0);
	}

}
