/*
 * Shows the orders for the phone number stored under "account" in a pull-to-refresh list, loading
 * them a page at a time from the order-list endpoint. onCreate builds the views and wires the
 * listeners, then initData sets up the shared listOrder and adapter and puts the list into header
 * refresh. The header listener resets nPage to 1 and the footer listener reuses the advanced
 * nPage, both through getOrderList. What a row tap does depends on the launch source in from:
 * either the order detail screen opens, or the order is fetched and handed back to the caller as
 * this activity's result.
 */
package com.belredor.deliveryuser.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.function.bellatroGoods.order.ApplyInvoiceActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderDetailActivity;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.Order;
import com.belredor.deliveryuser.model.OrderDetail;
import com.belredor.deliveryuser.model.OrderResult;
import com.belredor.deliveryuser.ui.order.adapter.OrderListAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 订单列表 */
public class OrderListActivity extends BaseActivity {

	/** 启动来源 */
	public static final String EXTRA_FROM = "FROM";
	/** 订单详情的Extra */
	public static final String RESULT_ORDER = "RESULT_ORDER";
	/** 来源:用车 */
	public static final int EXTRA_FROM_USECAR = 1;
	/**
	 * Also the value used when the launching intent carries no EXTRA_FROM (see initData).
	 */
	public static final int EXTRA_FROM_MAIN = 2;

	private SPHelperUtils sp;
	/** 订单列表 */
	private static final String URL_ORDER_LIST = Config.namesPace
			+ "orderList.action";
	/** 订单详情 */
	private static final String URL_GET_ORDER_DETAIL = Config.namesPace
			+ "orderDetail.action";

	private ListView lv;
	private OrderListAdapter adapter;
	private List<Order> listOrder;
	private PullToRefreshView p2rv;
	private View viewNoData;
	private View viewList;
	private Button btApply;

	/**
	 * Picks the row-tap behaviour; a value other than EXTRA_FROM_USECAR or EXTRA_FROM_MAIN makes
	 * taps do nothing.
	 */
	private int from;
	private String strPhone;
	/**
	 * 1-based number of the next page to request; a header refresh resets it and each successful
	 * load increments it, so it stays one past the last page loaded.
	 */
	private int nPage = 1;
	/**
	 * Sent as "pageNum", i.e. how many orders one page holds.
	 */
	private int nPageSize = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.order_list_activity);
		initViews();
		initData();
	}

	private void initViews() {
		viewNoData = findViewById(R.id.layout_no_data);
		viewList = findViewById(R.id.layout_list);
		btApply = (Button) findViewById(R.id.bt_apply);
		btApply.setVisibility(View.GONE);
		lv = (ListView) findViewById(R.id.lv);
		p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
		setListener();
	}

	private void setListener() {
		btApply.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Main-screen launches open the detail screen for the tapped order; car-use
				// launches fetch its details so they can be returned to the caller.
				if (from == EXTRA_FROM_MAIN) {
					Order order = listOrder.get(position);
					String orderNum = order.orderNum;
					Intent intent = new Intent(activity,
							OrderDetailActivity.class);
					intent.putExtra("orderNum", orderNum);
					startActivity(intent);
					doOverridePendingTransition();
				} else if (from == EXTRA_FROM_USECAR) {
					Order order = listOrder.get(position);
					getOderDetail(order.orderNum);
				}
			}
		});
		p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Starting again at page 1 makes the success handler clear the list before adding,
				// so a refresh replaces rows instead of appending duplicates.
				nPage = 1;
				getOrderList(0);
			}
		});
		p2rv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// No reset here: nPage already points past the last loaded page, so the result is
				// appended.
				getOrderList(0);
			}
		});
	}

	private void initData() {
		tvTitle.setText("我的订单");
		// Defaults to 2, EXTRA_FROM_MAIN.
		from = getIntent().getIntExtra(EXTRA_FROM, 2);
		sp = SPHelperUtils.make(getApplicationContext());
		strPhone = sp.getStringData("account", "");
		listOrder = new ArrayList<Order>();
		adapter = new OrderListAdapter(activity, listOrder);
		lv.setAdapter(adapter);
		// The first page is requested through the header refresh listener set in setListener, so
		// listOrder and the adapter must exist before this call.
		p2rv.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_apply:
			Intent intent = new Intent(activity, ApplyInvoiceActivity.class);
			// Request code 105 is matched in onActivityResult to reload the list.
			startActivityForResult(intent, 105);
			doOverridePendingTransition();
			break;
		default:
			break;
		}
		// Every click, bt_apply included, is also passed on to BaseActivity.
		super.onClick(v);
	}

	/** 获取订单列表 */
	private void getOrderList(int which) {
		AjaxParams params = new AjaxParams();
		params.put("phone", strPhone);
		params.put("pageNo", String.valueOf(nPage));
		// "pageNo" carries the page index and "pageNum" the page size, e.g. pageNo=2, pageNum=5
		// asks for orders 6 to 10.
		params.put("pageNum", String.valueOf(nPageSize));
		FinalHttp.fp.post(URL_ORDER_LIST, params,
				new AjaxCallBack<HttpResult>() {

					@Override
					public void onSuccess(HttpResult httpResult) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + httpResult.baseJson);
						}
						// A body that is not JSON is never parsed; the user is told the data
						// format is wrong and the refresh indicator is stopped.
						if (PatternUtil.isJson(httpResult.baseJson)) {
							Gson gson = new Gson();
							JsonResult<OrderResult> result = gson
									.fromJson(
											httpResult.baseJson,
											new TypeToken<JsonResult<OrderResult>>() {
											}.getType());
							if (result != null
									&& result.code == Config.DYCG) {
								// Only a page-1 response replaces the list; later pages are
								// appended to it.
								if (nPage == 1) {
									listOrder.clear();
								}
								if (result.data.list != null) {
									listOrder.addAll(result.data.list);
								}
								// Example with totalPage 3: after page 3 loads nPage becomes 4, 4
								// <= 3 is false, so pulling for more is switched off; after page 2
								// it becomes 3 and stays on.
								++nPage;
								p2rv.setEnablePullLoadMoreDataStatus(nPage <= Integer
										.valueOf(result.data.totalPage));
								adapter.notifyDataSetChanged();
								// Swaps to the no-data view when nothing at all has been loaded.
								if (adapter.getCount() == 0) {
									viewList.setVisibility(View.GONE);
									viewNoData.setVisibility(View.VISIBLE);
								} else {
									viewList.setVisibility(View.VISIBLE);
									viewNoData.setVisibility(View.GONE);
								}
							} else {
								ToastUtil.showToastShort(activity, "" + result.msg);
							}
							// Runs whether or not the server code matched, so the indicator stops
							// on every parsed response.
							p2rv.setRefreshComplete();
						} else {
							ToastUtil.showToastShort(activity, "数据格式错误");
							p2rv.setRefreshComplete();
						}
					}

					@Override
					public void onFailure(int arg0, Throwable arg1) {
						// On failure nPage and the list stay as they were, so the next pull asks
						// for the same page again.
						p2rv.setRefreshComplete();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}
				}, which);
	}

	/** 根据订单编号查询订单信息，主要用户智能用车后返回使用的 */
	private void getOderDetail(final String orderNum) {
		AjaxParams params = new AjaxParams();
		// Reads the account through the inherited spHelper rather than the cached strPhone.
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("orderNum", orderNum);
		// Every branch of both callbacks below dismisses this dialog.
		showLoading("获取订单内容中...");
		FinalHttp.fp.post(URL_GET_ORDER_DETAIL, params,
				new AjaxCallBack<HttpResult>() {

					@Override
					public void onSuccess(HttpResult httpResult) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + httpResult.baseJson);
						}
						if (PatternUtil.isJson(httpResult.baseJson)) {
							Gson gson = new Gson();
							JsonResult<OrderDetail> result = gson
									.fromJson(
											httpResult.baseJson,
											new TypeToken<JsonResult<OrderDetail>>() {
											}.getType());
							if (result != null
									&& result.code == Config.DYCG) {
								OrderDetail orderDetail = result.data;
								if (orderDetail != null) {
									Intent intent = new Intent();
									intent.putExtra(RESULT_ORDER, orderDetail);
									// The caller reads the OrderDetail under RESULT_ORDER; the
									// result is set before doFinish so it travels with the close.
									setResult(RESULT_OK, intent);
									doFinish();
								} else {
									// Without data the screen stays open so another order can be
									// picked.
									ToastUtil.showToastShort(activity, "获取订单失败");
								}
								dismissLoading();
							} else {
								ToastUtil.showToastShort(activity, "" + result.msg);
								dismissLoading();
							}
						} else {
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int arg0, Throwable arg1) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
						// A network failure closes the screen without setting any result.
						doFinish();
					}
				}, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK return from the invoice screen reloads, starting again at page 1.
		if (requestCode == 105 && resultCode == RESULT_OK) {
			p2rv.headerRefreshing();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
