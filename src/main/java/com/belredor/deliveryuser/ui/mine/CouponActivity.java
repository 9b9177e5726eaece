/*
 * Shows the user's coupons as a paged pull-to-refresh list, lets them redeem a share code, and,
 * when opened from an order with EXTRA_FROM_DD, lets them pick a coupon to return to the caller.
 * Both the header and footer listeners go through getList, which uses nPage as the shared page
 * cursor and fills the same list object the adapter displays. Picking a coupon is a chain of
 * checks: a local usability check in the item click, then the server's daily-use limit in
 * useCouponsNumberLimit, then the payment-type match in useCouponsNumberLimitBoolean. Only after
 * all three pass is the coupon put in the result intent and the activity finished.
 */
package com.belredor.deliveryuser.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.belredor.deliveryuser.model.Coupon;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.ListData;
import com.belredor.deliveryuser.model.useCouponsNumberLimitMode;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.adapter.CouponAdapter;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity implements Init{
	
	private static final String URL_GET_COUPON_LIST = Config.namesPace + "myCoupons.action";
	private static final String URL_CODE_EXCHANGE_COUPON = Config.namesPace + "useShareCode.action";
	//判断每天最多可使用优惠券次数
	private static final String URL_GET_COUPON_LIST_ITEM = Config.namesPace + "getUserUseCouponCount.action";
	
	
	public static final String EXTRA_FROM = "FROM";
	public static final int EXTRA_FROM_MINE = 1;
	public static final int EXTRA_FROM_DD = 2;
	public static final String RESULT_COUPON = "COUPON";
	public static final String RESULT_COUPON_TYPEFLAG = "TYPEFLAG";

	// 存放优惠券的类型
	public static final int COUPON_TYPEFLAG_ONLINE = 0;
	public static final int COUPON_TYPEFLAG_OFFLINE = 1;

	/**
	 * Holds EXTRA_FROM_MINE or EXTRA_FROM_DD. Only EXTRA_FROM_DD attaches the item-click selection
	 * in initData.
	 */
	private int nFrom;
	/**
	 * The next page to request. It starts at 1, is reset to 1 by a header refresh and goes up by
	 * one after each successful load.
	 */
	private int nPage = 1;
	private double balance = 0.0;
	private String payType = "F";// 付款方式 Y 线上付款 F 线下付款
	private String strPhone;
	private List<Coupon> list;
	private CouponAdapter adapter;
	private ListView lv;
	private EditText etCode;
	private Button btDH;
	private TextView tvRight;

	private PullToRefreshView p2rv;

	private SPHelperUtils sp;

	    /**
	     * The click listener built in errorMatchingDialog dismisses whatever dialog is stored
	     * here, so the field must hold the dialog before it is shown.
	     */
	    private Dialog dialog=null;
		/**
		 * Index 0 is the online-only message and index 1 is the offline-only message.
		 * useCouponsNumberLimitBoolean picks one by the coupon's use type.
		 */
		private String []dialogContent={"该优惠券仅限线上支付使用!","该优惠券仅限线下支付使用!"};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.coupon_activity);

		initViews();
		initData();
	}


	@Override
	public void initViews() {
		tvRight = (TextView) findViewById(R.id.title_view_tv_right);
		tvRight.setText("规则");
		tvRight.setTextSize(13.0f);
		tvRight.setTextColor(getResources().getColor(R.color.text_light_black));
		tvRight.setClickable(true);
		
		etCode = (EditText) findViewById(R.id.et);
		btDH = (Button) findViewById(R.id.bt_dh);

		p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
		lv = (ListView) findViewById(R.id.lv);
		setListener();
	}

	@Override
	public void setListener() {
		tvRight.setOnClickListener(this);
		btDH.setOnClickListener(this);

		p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting to page 1 makes the next successful getList clear the list before
				// adding, so a pull-down replaces the data instead of appending to it.
				nPage = 1;
				getList(0, strPhone);
			}
		});
		p2rv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getList(0, strPhone);
			}
		});

	}

	@Override
	public void initData() {
		tvTitle.setText("我的优惠券");

		// Falls back to EXTRA_FROM_MINE when the caller sets no extra, so no item selection is
		// enabled.
		nFrom = getIntent().getIntExtra(EXTRA_FROM, EXTRA_FROM_MINE);
		balance = getIntent().getDoubleExtra("balance", 0);
		// Replaces the initial "F" with the caller's value, which is null when the extra is
		// absent.
		payType=getIntent().getStringExtra("payType");
		
		if (nFrom == EXTRA_FROM_DD) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Coupon item = list.get(position);
					// Example: with balance 50, limitation "30" and value "10", both numeric tests
					// pass and the coupon is usable. With balance 20, the limitation test fails. A
					// coupon is also rejected when balance is at or below its value, for example
					// balance 10 and value "10".
					boolean isCanUse = (item != null)
							&& "N".equals(item.status)
							&& (TextUtils.isEmpty(item.limitation) 
							|| !(balance < Double.valueOf(item.limitation)))
							&& !(balance <= Double.valueOf(item.value));
					if (isCanUse) {
						//先判断每天最多可使用优惠券次数
						useCouponsNumberLimit(position);
					}
				}
			});
		}

		sp = SPHelperUtils.make(activity);
		strPhone = sp.getStringData("account", "");
		list = new ArrayList<Coupon>();
		// The adapter is given the same list instance, so getList only mutates this list and calls
		// notifyDataSetChanged.
		adapter = new CouponAdapter(activity, list ,balance ,nFrom);
		lv.setAdapter(adapter);
		// Enters the header-refresh state to start the first page load. exchangeCoupon uses the
		// same call after a successful exchange.
		p2rv.headerRefreshing();
	}

	//提示框弹出方法
	protected void errorMatchingDialog(String content) {
		DialogUtil dialogUtil=new DialogUtil();
		dialog=dialogUtil.sureDialog(activity,content, "我知道啦",false, new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	};
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_dh:
			// Trimming first means a code made only of spaces is treated as empty and never sent.
			String sharecode = etCode.getText().toString().trim();
			if (TextUtils.isEmpty(sharecode)) {
				ToastUtil.showToastShort(activity, "请输入兑换码");
				return;
			}
			exchangeCoupon(sharecode);//将code码提交到服务器验证
			break;
		case R.id.title_view_tv_right:
			Intent in = new Intent(this, CouponRuleWebActivity.class);
			in.putExtra("title", "优惠券使用规则");
			startActivity(in);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

		// This runs after both local cases. The empty-code return above skips it.
		super.onClick(v);
	}

	// 获取列表数据
	private void getList(final int which, String phone) {
		AjaxParams params = new AjaxParams();
		params.put("phone",phone);
		params.put("pageNo",String.valueOf(nPage));
		// The page size is fixed at 10 items per request.
		params.put("pageNum",String.valueOf(10));
		FinalHttp.fp.post(URL_GET_COUPON_LIST, params, new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {
							Log.i("lina", "result:" + t.baseJson);
							Gson gson = new Gson();
							JsonResult<ListData<Coupon>> result = gson.fromJson(
									t.baseJson,
									new TypeToken<JsonResult<ListData<Coupon>>>() {
									}.getType());

							if (result != null&& result.code==Config.DYCG) {
								// A first-page load clears the list, while later pages append to
								// what is already shown.
								if (nPage == 1) {
									list.clear();
								}
								if (result.data.list != null) {
									list.addAll(result.data.list);
								}
								adapter.notifyDataSetChanged();
								nPage++;
								// Example: with totalPage 3, loading page 3 moves nPage to 4, and
								// 4 <= 3 is false, so pull-up loading is turned off.
								p2rv.setEnablePullLoadMoreDataStatus(nPage <= result.data.totalPage);
							} else {
								ToastUtil.showToastShort(activity,""+ result.msg);
							}
							// Ends the refresh animation on both the success and the server-error
							// branch. The parse-failure and network-failure paths do the same.
							p2rv.setRefreshComplete();
						} else {
							ToastUtil.showToastShort(activity, "数据格式错误");
							p2rv.setRefreshComplete();
						}
					}
					@Override
					public void onFailure(int which, Throwable throwable) {
						p2rv.setRefreshComplete();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
					}
				}, which);
	}

	// 兑换优惠券
	private void exchangeCoupon(String sharecode) {
		AjaxParams params = new AjaxParams();
		params.put("sharecode", sharecode);
		params.put("phone", spHelper.getStringData("account", ""));
		// Every path below, whether success, server error, bad format or network failure, calls
		// dismissLoading.
		showLoading();
		FinalHttp.fp.post(URL_CODE_EXCHANGE_COUPON, params, new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {
							Gson gson = new Gson();
							JsonResult<DefaultData> result = gson.fromJson(t.baseJson,
											new TypeToken<JsonResult<DefaultData>>() {
											}.getType());
							if (result != null && result.code==Config.DYCG) {

								ToastUtil.showToastShort(activity, "兑换成功!");
								// Reloads the list so the redeemed coupon can appear.
								p2rv.headerRefreshing();

							} else {
								ToastUtil.showToastShort(activity, "" + result.msg);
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
				}, 0);
	}

	// 判断每天可使用优惠券次数
	private void useCouponsNumberLimit(final int position) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		showLoading();
		FinalHttp.fp.post(URL_GET_COUPON_LIST_ITEM, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {
							Gson gson = new Gson();
							JsonResult<useCouponsNumberLimitMode> result = gson
									.fromJson(
											t.baseJson,
											new TypeToken<JsonResult<useCouponsNumberLimitMode>>() {
											}.getType());
							if (result != null && result.code==Config.DYCG) {
								try {
									// The raw JSON is parsed again because levelId, useCount and
									// msg are read from its top level. The Gson result here is
									// used only for its code.
									JSONObject object = new JSONObject(t.baseJson);
									
									String levelId = String.valueOf(object.getString("levelId"));
									String useCount = String.valueOf(object.getString("useCount"));
									
									// The text "null" is what the read gives for a JSON null, and
									// it skips the limit check. Example: useCount "3" and levelId
									// "2" shows the server message; useCount "2" and levelId "2"
									// goes on to the payment-type check.
									if ( !useCount.equals("null") && !levelId.equals("null") && 
											Integer.parseInt(useCount) > Integer.parseInt(levelId)) {
										String msg = String.valueOf(object.getString("msg"));
										errorMatchingDialog(msg);
									}else {
										//先判断是否可使用
										useCouponsNumberLimitBoolean(position);
									}

								} catch (JSONException e) {
									// A missing key ends up here: a format toast and no selection,
									// then the loading dismissal below.
									e.printStackTrace();
									ToastUtil.showToastShort(activity, "数据格式错误");
								}
							} else {
								ToastUtil.showToastShort(activity, "" + result.msg);
							}
							// This runs after the nested check even if doFinish has already been
							// called for a selected coupon.
							dismissLoading();
						} else {
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}
				}, 0);
	}

	// 判断优惠券与付款方式是否匹配
	private void useCouponsNumberLimitBoolean(final int position) {
		Coupon item = list.get(position);
		// && binds tighter than ||, so this matches a "Y" coupon with payType "F" or "S". Example:
		// a "Y" coupon with payType "Y" falls through to the result branch.
		if ("Y".equals(item.counpUseType) && "F".equals(payType)
				|| "Y".equals(item.counpUseType) && "S".equals(payType)) {
			errorMatchingDialog(dialogContent[0]);
		} else if ("N".equals(item.counpUseType) && "Y".equals(payType)) {
			errorMatchingDialog(dialogContent[1]);
		} else {
			Intent intent = new Intent();
			// The caller reads the chosen coupon under RESULT_COUPON, together with RESULT_OK.
			intent.putExtra(RESULT_COUPON, item);
			setResult(RESULT_OK, intent);
			doFinish();
		}
	}

}
