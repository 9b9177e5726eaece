/*
 * Drives the recharge screen: it loads bonus tiers from the gift-amount endpoint into a grid, lets
 * the user pick a tier or type an amount, validates it and requests a transaction number from the
 * pay service. The flag field is shared between the grid click handler and the adapter's convert,
 * which highlights the selected cell and copies its minimum amount into the input. initViews calls
 * setListener, which starts the tier request, and only then loadData builds the adapter that the
 * response fills. On a successful transaction-number reply the payment SDK's server URL is set
 * from the response and control passes to BusinessPay.next.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.PayModel;
import com.belredor.deliveryuser.model.RechargeAmount;
import com.belredor.deliveryuser.ui.common.Init;
import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.td.macaupay.sdk.macaupay.InitMacauPay;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值页面
 */
public class TopActivity extends BaseActivity implements Init, AdapterView.OnItemClickListener {
	private static final String URL_GIFT_AMOUNT = Config.namesPace
			+ "giftAmountList.action";
	/**
	 * Built on the pay namespace rather than the general one; its reply carries the URL handed to
	 * the payment SDK.
	 */
	private static final String URL_GET_TN = Config.namesPacePay
			+ "getTransNo.action";
	private TextView tvRight;// 充值说明
	private TextView tv_payHint;// 充值提示
	private MyGridView pay_GridView;// 充值列表
	private QuickAdapter<RechargeAmount> adapter;// 适配器
	private List<RechargeAmount> mList = new ArrayList<RechargeAmount>();// 数据源
	private Button btTop;// 确认充值
	private EditText etMoney;// 充值金额
	/**
	 * Parsed amount, used only for the upper-limit check; the original string is what gets sent.
	 */
	private float fMoney;
	/**
	 * Grid position of the selected tier; -1 means nothing is selected, since no real position
	 * matches it.
	 */
	private int flag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.top_activity);
		initViews();
		initData();
	}
	@Override
	public void initViews() {
		tvRight = (TextView) findViewById(R.id.title_view_tv_right);
		tvRight.setText("充值说明");
		tvRight.setTextSize(13);
		tvRight.setTextColor(getResources().getColor(R.color.text_light_black));
		tvRight.setClickable(true);
		tv_payHint = (TextView) findViewById(R.id.tv_payHint);
		btTop = (Button) findViewById(R.id.bt_top);
		etMoney = (EditText) findViewById(R.id.et_price);
		pay_GridView = (MyGridView) findViewById(R.id.pay_GridView);
		// Item clicks go to onItemClick below, which toggles flag.
		pay_GridView.setOnItemClickListener(TopActivity.this);
		// setListener already starts the tier request, so loadData must create the adapter before
		// that response arrives, because the callback calls adapter.addAll.
		setListener();
		loadData();
	}

	@SuppressLint("ResourceAsColor")
	private void loadData() {
		adapter = new QuickAdapter<RechargeAmount>(TopActivity.this,
				R.layout.top_pay_list_item) {
			@Override
			protected void convert(final BaseAdapterHelper helper,
					final RechargeAmount item) {
				helper.setText(R.id.tvPayMoney,
						(item.getMinMoney() + "元"));
				helper.setText(R.id.tvGiveMoney, ("(送"
						+ item.getGiveMoney() + "元)"));
				// Every rebind compares its position against flag, so one notifyDataSetChanged
				// repaints both the newly selected cell and the previously selected one.
				if (flag == helper.getPosition()) {
					// Selecting a tier overwrites whatever the user typed with its minimum amount;
					// deselecting leaves the field as it is.
					etMoney.setText(item.getMinMoney());
					helper.setTextColorRes(R.id.tvPayMoney, R.color.white);
					helper.setTextColorRes(R.id.tvGiveMoney, R.color.white);
					helper.getView(R.id.ll_PayMoney).setBackgroundResource(
							R.drawable.shape_with_corner_orange);
				} else {
					helper.setTextColorRes(R.id.tvPayMoney,
							R.color.bt_orange_pressed);
					helper.setTextColorRes(R.id.tvGiveMoney,
							R.color.bt_orange_pressed);
					helper.getView(R.id.ll_PayMoney).setBackgroundResource(
							R.drawable.shape_with_corner_gray);
				}
			}
		};
		pay_GridView.setAdapter(adapter);
	}
	@Override
	public void setListener() {
		// The activity handles both clicks itself in onClick below.
		btTop.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		getPayAmountList();
	}

	@Override
	public void initData() {
		tvTitle.setText("充值");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_top:// 确认充值
			String money = etMoney.getText().toString().trim();
			// Empty and non-numeric input get the same prompt; for example "abc" fails
			// Float.valueOf below and returns there.
			if (TextUtils.isEmpty(money)) {
				ToastUtil.showToastShort(activity, "请输入充值金额");
				return;
			}
			try {
				fMoney = Float.valueOf(money);
			} catch (NumberFormatException e) {
				ToastUtil.showToastShort(activity, "请输入充值金额");
				return;
			}
			// Exactly 20000 passes; 20000.01 is rejected here.
			if (fMoney > 20000) {
				ToastUtil.showToastShort(activity, "充值金额不能大于20000元");
				return;
			}
			// The trimmed text, not fMoney, is sent, so "100.50" reaches the server as typed.
			getTn(money);
			break;
		case R.id.title_view_tv_right:// 充值说明
			Intent intent = new Intent(TopActivity.this,
					PayDetailActivity.class);
			TopActivity.this.startActivity(intent);
			doOverridePendingTransition();
			break;
		default:
			break;
		}
		// Called for every view id, including the two handled above.
		super.onClick(v);
	}
	/**
	 * 获取临时订单号
	 */
	private void getTn(final String amount) {

		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("amount", amount);
		showLoading();
		FinalHttp.fp.post(URL_GET_TN, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(TopActivity.this, "数据格式错误");
					dismissLoading();
					return;
				}
				Gson gson = new Gson();
				JsonResult<PayModel> result = gson.fromJson(t.baseJson,
						new TypeToken<JsonResult<PayModel>>() {
						}.getType());
				// Starting payment needs both a parsed result and the success code.
				if (null != result&&result.code==Config.DYCG) {
					Float.valueOf(amount).floatValue();
					// The SDK server URL is the response's data.URL plus "/RMobPay/", and it is
					// set before BusinessPay.next receives the result.
					InitMacauPay.setServerUrl(result.data.URL+"/RMobPay/");
					BusinessPay.next(TopActivity.this, result);

				} else {
					ToastUtil.showToastShort(TopActivity.this, result.msg+"");
				}
				// Runs after either branch, so the loader is hidden whether payment started or the
				// server refused.
				dismissLoading();
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				dismissLoading();
				Toast.makeText(TopActivity.this, "网络有误", Toast.LENGTH_SHORT)
						.show();
			}
		}, 0);
	}
	// 加载金额
	private void getPayAmountList() {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		showLoading();
		FinalHttp.fp.post(URL_GIFT_AMOUNT, params,
				new AjaxCallBack<HttpResult>() {

					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (!PatternUtil.isJson(t.baseJson)) {
							dismissLoading();
							ToastUtil.showToastShort(activity, "数据格式错误");
							return;
						}
						try {
							JSONObject obj = new JSONObject(t.baseJson);
							JSONObject ob = obj.optJSONObject("data");
							Gson gson = new Gson();
							List<RechargeAmount> result = gson
									.fromJson(
											ob == null ? null : ob.optString("rows"),
											new TypeToken<List<RechargeAmount>>() {
											}.getType());
							if (obj.optInt("code") == Config.DYCG) {
								// mList accumulates across responses, and the whole list is then
								// pushed into the adapter.
								mList.addAll(result);
								adapter.addAll(mList);

								// The hint is shown only when at least one tier is loaded; an
								// error code or a network failure also hides it.
								if (mList.size() == 0) {
									tv_payHint.setVisibility(View.GONE);
								} else {
									tv_payHint.setVisibility(View.VISIBLE);
								}
							} else {
								tv_payHint.setVisibility(View.GONE);
								ToastUtil.showToastShort(activity,
										obj.getString("msg") + "");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int errorNo, Throwable strMsg) {
						tv_payHint.setVisibility(View.GONE);
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}
				}, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 再次点击已选中的金额则取消选中
		if (flag == position) {
			// Tapping the selected cell clears the choice so no cell is highlighted; tapping
			// another moves the highlight there.
			flag = -1;
		} else {
			flag = position;
		}
		// Rebinding the cells lets convert apply the new flag and fill the amount field.
		adapter.notifyDataSetChanged();
	}

}
