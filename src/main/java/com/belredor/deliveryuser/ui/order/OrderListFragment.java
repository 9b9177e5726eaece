/*
 * Fragment form of the order list, which adds a status filter taken from its arguments and sends
 * it as "type" with every list request. onCreateView inflates the shared layout, creates the
 * loading dialog and wires the listeners, and onActivityCreated then reads the arguments and
 * starts the header refresh; this order matters because initData needs lv and p2rv to exist.
 * Paging works as in OrderListActivity: nPage is reset on header refresh, advanced after each
 * successful load, and compared with totalPage to allow more loading. Tapping a row opens order
 * details for result 1555 or, in car-use mode, returns the fetched order as the hosting activity's
 * result and finishes that activity. Finishing, transitions and the loading dialog are handled by
 * its own helpers, because the fragment does not have the activity base class that would supply
 * them.
 */
package com.belredor.deliveryuser.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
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
import com.belredor.deliveryuser.widgets.view.LoadingDialog;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 订单列表 */
@SuppressLint("InflateParams")
public class OrderListFragment extends Fragment implements View.OnClickListener {

	/** 状态，Extra */
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	/**
	 * Possible values of the "type" parameter of the list request; which one is used comes from
	 * the EXTRA_TYPE argument.
	 */
	public static final String TYPE_YQX = "C";
	public static final String TYPE_SJJD = "T";
	public static final String TYPE_DDJD = "W";
	public static final String TYPE_YHWC = "P";
	/** 启动来源 */
	public static final String EXTRA_FROM = "FROM";
	/** 订单详情的Extra */
	public static final String RESULT_ORDER = "RESULT_ORDER";
	/** 来源:用车 */
	public static final int EXTRA_FROM_USECAR = 1;
	public static final int EXTRA_FROM_MAIN = 2;

	/**
	 * Host activity captured in onCreateView; toasts, intents, the dialog and the adapter all use
	 * it.
	 */
	private Activity activity;
	
	private View contentView;
	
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

	private int from;
	private String strPhone;
	private String strType;
	private int nPage = 1;
	private int nPageSize = 5;
	
	/**
	 * The bundle must not be null, because initData reads EXTRA_TYPE and EXTRA_FROM from
	 * getArguments() without a check.
	 */
	public static OrderListFragment getInstance(Bundle agrs){
		OrderListFragment fg = new OrderListFragment();
		fg.setArguments(agrs);
		return fg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, which is what the InflateParams lint suppression on the class
		// covers; it reuses the activity's layout, ids included.
		contentView = inflater.inflate(R.layout.order_list_activity, null);
		activity = this.getActivity();
		initViews();
		return contentView;
	}
	
	/**
	 * Closes the hosting activity, not just this fragment, using the right-push animations.
	 */
	protected void doFinish() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected void doOverridePendingTransition() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public LoadingDialog dialogLoading;

	/**
	 * Does nothing until initViews has created the dialog.
	 */
	protected void showLoading() {
		if (dialogLoading != null && !dialogLoading.isShowing()) {
			dialogLoading.show();
		}
	}

	/**
	 * The label is updated even when the dialog is already showing, so a second call only changes
	 * the text.
	 */
	protected void showLoading(String msg) {
		if (dialogLoading != null) {
			dialogLoading.setDialogLabel(msg);
			if (!dialogLoading.isShowing()) {
				dialogLoading.show();
			}
		}
	}

	protected void dismissLoading() {
		if (dialogLoading != null && dialogLoading.isShowing()) {
			dialogLoading.dismiss();
		}
	}

	private void initViews() {
		// Created here so that getOderDetail's showLoading and dismissLoading have a dialog to act
		// on.
		dialogLoading = new LoadingDialog(activity);
		viewNoData = contentView.findViewById(R.id.layout_no_data);
		viewList = contentView.findViewById(R.id.layout_list);
		btApply = (Button) contentView.findViewById(R.id.bt_apply);
		btApply.setVisibility(View.GONE);
		lv = (ListView) contentView.findViewById(R.id.lv);
		p2rv = (PullToRefreshView) contentView.findViewById(R.id.p2rv);
		setListener();
	}
	
	private void setListener() {
		btApply.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (from == EXTRA_FROM_MAIN) {
					Order order = listOrder.get(position);
					String orderNum = order.orderNum;
					Intent intent = new Intent(activity,
							OrderDetailActivity.class);
					intent.putExtra("orderNum", orderNum);
					// Started from the fragment so that the 1555 result reaches this fragment's
					// onActivityResult, which reloads the list.
					startActivityForResult(intent, 1555);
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
				nPage = 1;
				getOrderList(0);
			}
		});
		p2rv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getOrderList(0);
			}
		});
	}

	private void initData() {
		strType = getArguments().getString(EXTRA_TYPE);
		// Defaults to 2, EXTRA_FROM_MAIN, when the arguments have no EXTRA_FROM.
		from = getArguments().getInt(EXTRA_FROM, 2);
		// Uses the host activity as context, which onCreateView has already set by this point.
		sp = SPHelperUtils.make(activity);
		strPhone = sp.getStringData("account", "");
		listOrder = new ArrayList<Order>();
		adapter = new OrderListAdapter(activity, listOrder);
		lv.setAdapter(adapter);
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
	}

	/** 获取订单列表 */
	private void getOrderList(int which) {
		AjaxParams params = new AjaxParams();
		params.put("phone", strPhone);
		params.put("pageNo", String.valueOf(nPage));
		params.put("pageNum", String.valueOf(nPageSize));
		// The status filter is the only parameter that the activity version of this request does
		// not send.
		params.put("type", strType);
		FinalHttp.fp.post(URL_ORDER_LIST, params,
				new AjaxCallBack<HttpResult>() {

					@Override
					public void onSuccess(HttpResult httpResult) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + httpResult.baseJson);
						}
						if (PatternUtil.isJson(httpResult.baseJson)) {
							Gson gson = new Gson();
							JsonResult<OrderResult> result = gson
									.fromJson(
											httpResult.baseJson,
											new TypeToken<JsonResult<OrderResult>>() {
											}.getType());
							if (result != null
									&& result.code == Config.DYCG) {
								// A page-1 response replaces the list; later pages are appended.
								if (nPage == 1) {
									listOrder.clear();
								}
								if (result.data.list != null) {
									listOrder.addAll(result.data.list);
								}
								// With totalPage 4, loading page 4 moves nPage to 5 and 5 <= 4
								// turns further loading off.
								++nPage;
								p2rv.setEnablePullLoadMoreDataStatus(nPage <= Integer
										.valueOf(result.data.totalPage));
								adapter.notifyDataSetChanged();
								// An empty result on the first page swaps the list for the no-data
								// view.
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
							p2rv.setRefreshComplete();
						} else {
							ToastUtil.showToastShort(activity, "数据格式错误");
							p2rv.setRefreshComplete();
						}
					}

					@Override
					public void onFailure(int arg0, Throwable arg1) {
						// nPage is left unchanged on failure, so the same page is requested again
						// on the next pull.
						p2rv.setRefreshComplete();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}
				}, which);
	}

	/** 根据订单编号查询订单信息，主要用户智能用车后返回使用的 */
	private void getOderDetail(final String orderNum) {
		AjaxParams params = new AjaxParams();
		// Re-reads the stored account instead of using strPhone; both come from the same "account"
		// key.
		params.put("phone", sp.getStringData("account", ""));
		params.put("orderNum", orderNum);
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
									// The result is set on the hosting activity, so it goes to
									// whoever started that activity, and doFinish then closes it.
									activity.setResult(Activity.RESULT_OK, intent);
									doFinish();
								} else {
									// A missing detail leaves the screen open so another order can
									// be tried.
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
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
						// A network error closes the hosting activity without setting a result.
						doFinish();
					}
				}, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both an OK return from the invoice screen and one from the detail screen reload the list
		// from page 1.
		if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
			p2rv.headerRefreshing();
		}
		if (requestCode == 1555 && resultCode == Activity.RESULT_OK) {
			p2rv.headerRefreshing();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
