/*
 * Shows the recharge bonus tiers. On creation it binds an empty list to the ListView through
 * PayDetailAdapter, then posts the stored account phone to the gift-amount endpoint. When the
 * reply is JSON with the success code, its data.rows array is deserialized into RechargeAmount
 * objects, appended to the shared list and the adapter is refreshed, while the monthly-limit label
 * is filled from those rows. Any other code shows the server's msg, and a network failure shows a
 * generic toast.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.os.Bundle;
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
import com.belredor.deliveryuser.model.RechargeAmount;
import com.belredor.deliveryuser.ui.mine.wallet.adapter.PayDetailAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*充值说明*/
public class PayDetailActivity extends BaseActivity {
	/**
	 * TopActivity requests the same endpoint to fill its amount grid.
	 */
	private static final String URL_GIFT_AMOUNT = Config.namesPace
			+ "giftAmountList.action";
	private List<RechargeAmount> mList = new ArrayList<RechargeAmount>();// 数据源
	private ListView payDetail_listView;// 充值列表
	private PayDetailAdapter adapter;// 适配器
	private TextView tv_limitMaxRecharge;//满哪多少不再适用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_pay_detail);
		initViews();
	}

	private void initViews() {
		tvTitle.setText("充值说明");
		tv_limitMaxRecharge=(TextView) findViewById(R.id.tv_limitMaxRecharge);
		payDetail_listView = (ListView) findViewById(R.id.payDetail_listView);
		// The adapter is given mList before any data exists; rows are later appended to mList and
		// the adapter notified, instead of a new adapter being built.
		adapter = new PayDetailAdapter(PayDetailActivity.this, mList);
		payDetail_listView.setAdapter(adapter);
		getPayAmountList();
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
						// A body that fails the JSON check stops here after hiding the loader, so
						// the list stays unchanged.
						if (!PatternUtil.isJson(t.baseJson)) {
							dismissLoading();
							ToastUtil.showToastShort(activity, "数据格式错误");
							return;
						}
						try {
							JSONObject obj = new JSONObject(t.baseJson);
							// If "data" is absent, ob is null and ob.optString throws; the catch
							// below absorbs it, and the list is still refreshed and the loader
							// hidden.
							JSONObject ob = obj.optJSONObject("data");
							Gson gson = new Gson();
							List<RechargeAmount> result = gson
									.fromJson(
											ob.optString("rows"),
											new TypeToken<List<RechargeAmount>>() {
											}.getType());
							if (obj.optInt("code") == Config.DYCG) {
								mList.addAll(result);
								if (result.size() > 0) {
									// Each pass overwrites the label, so with rows whose limits
									// are 500 and 1000 the text ends with the last row's 1000.
									for (int i = 0; i < result.size(); i++) {
										tv_limitMaxRecharge
												.setText("单月充值超过"
														+ result.get(i).limitMaxRecharge
														+ "元，则该优惠将不再适用。");
									}
								} 
							}else {
								ToastUtil.showToastShort(activity,obj.getString("msg")+"");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after the success branch, the error-code branch and a caught
						// exception alike, so the loader is hidden on every path past the JSON
						// check.
						adapter.notifyDataSetChanged();
						dismissLoading();
					}

					@Override
					public void onFailure(int errorNo, Throwable strMsg) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}
				}, 0);
	}
}
