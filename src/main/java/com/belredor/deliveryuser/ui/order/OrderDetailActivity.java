/*
 * Loads one delivery order from the server by the order number passed in the intent, fills the
 * detail screen from it, and lets the user pay, cancel, confirm completion, rate the order,
 * request an invoice or dial the driver. onCreate binds the views, registers the listeners and
 * then starts getOderDetail. Its success callback stores the parsed order in detail. The click
 * handlers and cancelOrConfirmOrder read and update that object, so those buttons depend on the
 * detail request having succeeded first. Request codes 104, 106 and 107 link the child screens
 * started here to onActivityResult, which hides or disables the matching button when a child
 * returns RESULT_OK.
 */
package com.belredor.deliveryuser.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.belredor.deliveryuser.model.OrderAddress;
import com.belredor.deliveryuser.model.OrderDetail;
import com.belredor.deliveryuser.ui.BankPayActivity;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

import java.text.DecimalFormat;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * Both endpoints are posted with the stored account phone and orderNum; the update endpoint
	 * also gets a status of "C" or "Y".
	 */
	private final static String URL_GET_ORDER_DETAIL = Config.namesPace
			+ "orderDetail.action";
	private final static String URL_CANCEL_OR_CONFIEM_ORDER = Config.namesPace
			+ "updateOrder.action";

	/**
	 * Intent extra read after the detail loads; if it equals EXTR_CREATE and the order is an
	 * unpaid "银联付款" order, the pay screen opens at once.
	 */
	public static final String EXTR_FROM = "EXTR_FROM";
	public static final int EXTR_CREATE = 1;

	// 底部
	private Button btComment, btPay;
	// 运单跟踪状态view
	private RadioGroup rgp;
	// 基本费用
	private TextView tvZFY, tvStart, tvStartContect, tvEnd, tvEndContect,
			tvYHJ, tvPrice;
	// 司机信息
	private TextView tvDriver, tvDriverTel, tvCarNum;
	// 详情
	private TextView tvBXJE, tvZJBX, tvFKFS, tvXYCX, tvHWXX, tvHWZL, tvQTFW;
	// 申请发票
	private TextView tvRight;
	// 订单编号
	private TextView tvBZ, tvOrderNum, tvSendTime, tvYYTime, tvTip;
	// 途径地
	private LinearLayout layoutVia;
	// 标记是否进行网络请求，如果为真，则不继续网络请求。
	private boolean isNetRequestsFlag = false;

	/**
	 * Null until getOderDetail succeeds; the confirm path in cancelOrConfirmOrder changes its
	 * isSenderOK and status in place instead of reloading.
	 */
	private OrderDetail detail;
	// 订单编号
	private String orderNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be added before initViews calls findViewById, and initData runs
		// last so every view and listener exists before the response arrives.
		super.onCreate(savedInstanceState);
		addContentView(R.layout.order_detail_activity);
		initViews();
		initData();
	}

	private void initViews() {
		btComment = (Button) findViewById(R.id.bt_comment);
		btPay = (Button) findViewById(R.id.bt_pay);
		rgp = (RadioGroup) findViewById(R.id.rgp_icon);

		tvZFY = (TextView) findViewById(R.id.tv_zfy);
		tvStart = (TextView) findViewById(R.id.tv_start);
		tvStartContect = (TextView) findViewById(R.id.tv_start_contect);
		tvEnd = (TextView) findViewById(R.id.tv_end);
		tvEndContect = (TextView) findViewById(R.id.tv_end_contect);
		tvYHJ = (TextView) findViewById(R.id.tv_yhj);
		tvPrice = (TextView) findViewById(R.id.tv_price);

		tvDriver = (TextView) findViewById(R.id.tv_driver_name);
		tvDriverTel = (TextView) findViewById(R.id.tv_driver_tel);
		tvCarNum = (TextView) findViewById(R.id.tv_car_num);

		tvBXJE = (TextView) findViewById(R.id.tv_bxze_value);
		tvZJBX = (TextView) findViewById(R.id.tv_zjbx_value);
		tvFKFS = (TextView) findViewById(R.id.tv_fkfs_value);
		tvXYCX = (TextView) findViewById(R.id.tv_xycx_value);
		tvHWXX = (TextView) findViewById(R.id.tv_hwxx_value);
		tvHWZL = (TextView) findViewById(R.id.tv_hwzl_value);
		tvQTFW = (TextView) findViewById(R.id.tv_qtfw_value);

		tvRight = (TextView) findViewById(R.id.title_view_tv_right);

		tvBZ = (TextView) findViewById(R.id.tv_bz);
		tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
		tvSendTime = (TextView) findViewById(R.id.tv_send_time);
		tvYYTime = (TextView) findViewById(R.id.tv_yy_time);
		tvTip = (TextView) findViewById(R.id.tv_tip_value);
		layoutVia = (LinearLayout) findViewById(R.id.layout_via);

		// The invoice action stays hidden until the loaded or confirmed order shows the sender has
		// confirmed completion.
		tvRight.setVisibility(View.GONE);
		setListener();
	}

	private void setListener() {
		// The activity itself is the listener; onClick dispatches on the view id.
		btComment.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvDriverTel.setOnClickListener(this);
		btPay.setOnClickListener(this);
	}

	private void initData() {
		tvTitle.setText("订单详情");
		// Sent with every request and forwarded to each child screen; if the extra is missing,
		// null is posted.
		orderNum = getIntent().getStringExtra("orderNum");
		getOderDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay:
			// Request code 107 makes onActivityResult hide btPay once payment reports RESULT_OK.
			Intent pay = new Intent(activity, BankPayActivity.class);
			pay.putExtra("EXTRA_ORDER_NUM", orderNum);
			pay.putExtra("EXTRA_MONEY", detail.payAmount);
			startActivityForResult(pay, 107);
			break;
		case R.id.bt_comment:// 取消订单或者评价
			// One button does three jobs, chosen in order: status "A" cancels the order;
			// otherwise, once the sender has confirmed, it opens rating only while isComment is
			// "N"; otherwise it confirms completion.
			if ("A".equals(detail.status)) {// 取消订单
				cancelOrConfirmOrder("C");
			} else {// 评价

				if ("Y".equals(detail.isSenderOK)) {// 确认为完成
					if ("N".equals(detail.isComment)) {// 评价
						Intent pj = new Intent(activity,
								AppraiseActivity.class);
						pj.putExtra("EXTRA_ORDERNUM", orderNum);
						startActivityForResult(pj, 104);
					}
				} else {
					// The flag blocks a second confirm request while one is in flight; every
					// callback of cancelOrConfirmOrder clears it.
					if (!isNetRequestsFlag) {
						isNetRequestsFlag = true;
						cancelOrConfirmOrder("Y");
					}
				}

			}
			break;
		case R.id.title_view_tv_right:// 申请发票
			// An invoice already requested only shows a toast; otherwise the invoice screen gets
			// the order number and the amount as a string, under request code 106.
			if ("Y".equals(detail.isGetOrderBill)) {// 是否开了发票
				ToastUtil.showToastShort(activity, "已经申请过发票了");
				return;
			} else {
				Intent intent = new Intent(activity, ApplyInvoiceActivity.class);
				intent.putExtra("EXTRA_ORDERNUM", orderNum);
				intent.putExtra("EXTRA_PRICE", String.valueOf(detail.amount));
				startActivityForResult(intent, 106);
			}
			break;
		case R.id.tv_driver_tel:// 司机电话
			Intent dial = new Intent(Intent.ACTION_DIAL);
			// Dials whatever the driver phone view shows, which getOderDetail fills from
			// detail.driverTel.
			Uri data = Uri.parse("tel:" + tvDriverTel.getText().toString().trim());
			dial.setData(data);
			startActivity(dial);
			doOverridePendingTransition();
			break;
		}
		// Runs for every clicked id, including the ones handled above.
		super.onClick(v);
	}

	/**
	 * 取消订单或者确认完成
	 * @param type  C 取消订单  Y确认完成
	 *
	 */
	@SuppressWarnings("serial")
	private void cancelOrConfirmOrder(final String type) {
		// The activity's account phone, the order number and the requested status make up the
		// whole request.
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("orderNum", orderNum);
		params.put("status", type);
		showLoading();
		FinalHttp.fp.post(URL_CANCEL_OR_CONFIEM_ORDER, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						// On a non-JSON reply the screen stays open and the flag is cleared so the
						// user can retry.
						if (!PatternUtil.isJson(t.baseJson)) {
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
							isNetRequestsFlag = false;
							return;
						}
						Gson gson = new Gson();
						JsonResult<DefaultData> result = gson.fromJson(
								t.baseJson,
								new TypeToken<JsonResult<DefaultData>>() {
								}.getType());
						// Config.DYCG is the success code; any other code shows the server's
						// message.
						if (result != null
								&& result.code == Config.DYCG) {
							// A cancel reports RESULT_OK to the caller and closes this screen.
							if ("C".equals(type)) {
								ToastUtil.showToastShort(activity, "取消订单成功");
								setResult(RESULT_OK);
								doFinish();
							} else if ("Y".equals(type)) {
								btComment.setText("评价");
								detail.isSenderOK = "Y";
								detail.status = "D";
								rgp.check(R.id.rbt_4);
								tvRight.setText("申请发票");
								tvRight.setTextColor(getResources().getColor(
										R.color.bt_orange_pressed));
								tvRight.setVisibility(View.VISIBLE);
								ToastUtil.showToastShort(activity, "确认完成,您现在可以进行评论和申请发票了~");
							}
						} else {
							ToastUtil.showToastShort(activity, result.msg + "");
						}
						// Loading is dismissed and the flag cleared for both the success and the
						// error code.
						dismissLoading();
						isNetRequestsFlag = false;
					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						// Unlike a failed detail load, a failed update leaves the screen open.
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
						isNetRequestsFlag = false;
					}
				}, 0);
	}

	@SuppressWarnings("serial")
	private void getOderDetail() {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("orderNum", orderNum);
		showLoading();
		FinalHttp.fp.post(URL_GET_ORDER_DETAIL, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (!PatternUtil.isJson(t.baseJson)) {
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
							doFinish();
							return;
						}
						Gson gson = new Gson();
						JsonResult<OrderDetail> result = gson.fromJson(
								t.baseJson,
								new TypeToken<JsonResult<OrderDetail>>() {
								}.getType());
						if (result != null
								&& result.code == Config.DYCG) {
							detail = result.data;
							// When isSenderCancel is not "N", all actions are disabled and a
							// cancelled label is shown instead.
							if ("N".equals(detail.isSenderCancel)) {
								// 是否付款了
								if ("银联付款".equals(detail.payType)) {
									if ("Y".equals(detail.isPay)) {// 付款了
										btPay.setVisibility(View.GONE);
									} else {
										btPay.setVisibility(View.VISIBLE);
									}
								} else {
									btPay.setVisibility(View.GONE);
								}
								// 评价或者取消订单
								if ("A".equals(detail.status)) {// 刚刚下单
									rgp.check(R.id.rbt_1);
									btComment.setText("取消订单");
								} else if ("B".equals(detail.status)) {// 任务接下
									rgp.check(R.id.rbt_2);
									btComment.setText("取消订单");
									btComment.setEnabled(false);
								} else if ("C".equals(detail.status)) {// 任务开始
									rgp.check(R.id.rbt_3);
									btComment.setText("取消订单");
									btComment.setEnabled(false);
								} else if ("D".equals(detail.status)) {// 完成
									rgp.check(R.id.rbt_4);

								}
								// This runs after the status block and overrides its button text
								// and state, for example "确定完成" while the sender has not
								// confirmed.
								if ("Y".equals(detail.isDriverOK)) {// 司机确定完成，判断用户是否确定以及是否评价
									if ("Y".equals(detail.isSenderOK)) {
										tvRight.setText("申请发票");
										tvRight.setTextColor(getResources()
												.getColor(
														R.color.bt_orange_pressed));
										tvRight.setVisibility(View.VISIBLE);
										if ("Y".equals(detail.isComment)) {
											btComment.setText("已评价");
											btComment.setEnabled(false);
										} else {
											btComment.setText("评价");
											btComment.setEnabled(true);
										}
									} else {
										btComment.setText("确定完成");
										btComment.setEnabled(true);
									}
								}
							} else {
								btComment.setText("用户已取消订单");
								btComment.setEnabled(false);
								btPay.setVisibility(View.GONE);
							}
							// Two fixed decimals for every amount, e.g. 12.5 becomes "12.50".
							DecimalFormat df = new DecimalFormat("0.00");
							if ("Y".equals(detail.type)) {// 预约单
								tvYYTime.setText("预约时间：" + detail.useDate);
							} else {
								tvYYTime.setVisibility(View.GONE);
							}
							// 小费
							String tip = TextUtils.isEmpty(detail.tip) ? "￥0.00": "￥" + df.format(new Double(detail.tip));
							tvTip.setText(tip);
							if (!TextUtils.isEmpty(detail.serviceDesc)) {
								tvBZ.setText("备注：" + detail.serviceDesc);
							} else {
								tvBZ.setText("备注：暂无说明！");
							}
							tvEnd.setText(detail.end.address);
							String endRM = "";
							// A name that is empty or the literal text "null"/"NULL" is dropped,
							// leaving just "(tel)".
							if (!TextUtils.isEmpty(detail.end.name)
									&& !"null".equals(detail.end.name)
									&& !"NULL".equals(detail.end.name)) {
								endRM = detail.end.name;
							}
							tvEndContect.setText(endRM + "(" + detail.end.tel
									+ ")");
							tvFKFS.setText(detail.payType);
							tvHWXX.setText(detail.goodType);
							tvHWZL.setText(detail.goodWeight);
							tvQTFW.setText(TextUtils.isEmpty(detail.oServices) ? "无" : detail.oServices);
							tvStart.setText(detail.start.address);
							String startRM = "";
							if (!TextUtils.isEmpty(detail.start.name)
									&& !"null".equals(detail.start.name)
									&& !"NULL".equals(detail.start.name)) {
								startRM = detail.start.name;
							}
							tvStartContect.setText(startRM + "("
									+ detail.start.tel + ")");

							// Clearing first keeps stop rows from piling up if this runs again;
							// each stop row is shown read-only by hiding its delete button.
							layoutVia.removeAllViews();
							for (OrderAddress item : detail.passbys) {
								View viewItem = inflater.inflate(R.layout.layout_tj, null);
								TextView tvAddress = (TextView) viewItem.findViewById(R.id.tv_tjdd);
								tvAddress.setText(item.address);
								String where = TextUtils.isEmpty(item.name) ? "": item.name;
								TextView tvWhere = (TextView) viewItem.findViewById(R.id.tv_tjddlx);
								tvWhere.setText(where + item.tel);
								viewItem.findViewById(R.id.ibt_delete).setVisibility(View.GONE);
								layoutVia.addView(viewItem);
							}

							tvXYCX.setText(detail.carType);

							// Only the exact string "0.0" hides the coupon note; "0" or "0.00"
							// still show it.
							tvYHJ.setText("(已使用" + detail.coupon + "元优惠卷)");
							if ("0.0".equals(detail.coupon)) {
								tvYHJ.setVisibility(View.INVISIBLE);
							}
							// Insurance fee is shown formatted, or ￥0.00 when empty.
							if (!TextUtils.isEmpty(detail.insurance)) {// 增加保险总费用
								Double zjbx = Double
										.valueOf(TextUtils.isEmpty(detail.insurance) ? "0.00"
												: detail.insurance);
								tvZJBX.setText("￥" + df.format(zjbx));
							} else {
								tvZJBX.setText("￥0.00");
							}
							Double dp = Double
									.valueOf(TextUtils.isEmpty(detail.baseAmount) ? "0.00"
											: detail.baseAmount);
							tvPrice.setText("￥" + df.format(dp));

							// Amount due is amount minus coupon when a coupon is present, e.g.
							// amount "50.0" and coupon "5.0" give ￥45.00; otherwise it is the
							// amount alone.
							Double zfy = 0.00;

							// 有优惠卷
							if (!StringUtil.isEmpty(detail.coupon)) {
								zfy = (Double.valueOf(detail.amount) - Double.valueOf(detail.coupon));
							} else {// 没有优惠券
								zfy = Double.valueOf(detail.amount);
							}
							tvZFY.setText("￥" + df.format(zfy));

							// A declared goods value that is empty, "null"/"NULL" or a zero
							// spelling, or that fails to parse, is shown as ￥20000.00 instead.
							if (!TextUtils.isEmpty(detail.goodPrice)
									&& !"null".equals(detail.goodPrice)
									&& !"NULL".equals(detail.goodPrice)
									&& !"0.0".equals(detail.goodPrice)
									&& !"0.00".equals(detail.goodPrice)
									&& !"0".equals(detail.goodPrice)) {
								try {
									Double dbgp = Double
											.valueOf(detail.goodPrice);
									tvBXJE.setText("￥" + df.format(dbgp));
								} catch (Exception e) {
									tvBXJE.setText("￥20000.00");
								}
							} else {
								tvBXJE.setText("￥20000.00");
							}
							// Only the driver block is hidden; the driver texts below are still
							// filled.
							if (TextUtils.isEmpty(detail.driverName)) {
								findViewById(R.id.view_driver).setVisibility(View.GONE);
							}
							tvOrderNum.setText("订单编号：" + detail.orderNum);
							tvSendTime.setText("发单时间："+ detail.createDate);
							tvDriver.setText("司机姓名：" + detail.driverName);
							tvDriverTel.setText(detail.driverTel);
							tvCarNum.setText("车牌号：" + detail.carNum);
							// Loading is dismissed before the pay screen may be opened
							// automatically.
							dismissLoading();
							// Only the EXTR_CREATE entry opens the pay screen automatically, under
							// the same request code 107 as the pay button.
							int from = getIntent().getIntExtra(EXTR_FROM, 0);
							if (from == EXTR_CREATE) {
								if (!"Y".equals(detail.isPay) && "银联付款".equals(detail.payType)) {
									Intent pay = new Intent(activity, BankPayActivity.class);
									pay.putExtra("EXTRA_ORDER_NUM", orderNum);
									pay.putExtra("EXTRA_MONEY", detail.payAmount);
									startActivityForResult(pay, 107);
								}
							}

						} else {
							ToastUtil.showToastShort(activity, result.msg + "");
							dismissLoading();
							doFinish();
						}

					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
						doFinish();
					}
				}, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch mirrors a child screen's success: after an invoice request the invoice
		// action hides, after rating the button locks as "已评价", and after payment the pay button
		// hides.
		if (requestCode == 106 && resultCode == RESULT_OK) {// 申请发票回调
			tvRight.setVisibility(View.GONE);
		}
		if (requestCode == 104 && resultCode == RESULT_OK) {// 评论回调
			btComment.setText("已评价");
			btComment.setEnabled(false);
		}
		if (requestCode == 107 && resultCode == RESULT_OK) {// 支付回调
			btPay.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
