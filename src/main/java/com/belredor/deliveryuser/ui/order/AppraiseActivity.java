/*
 * Lets the user rate an order with a RatingBar and optional text, then posts the rating to
 * commentOrder.action along with the stored account phone. The order number comes from the
 * launching Intent. A success code sets RESULT_OK and finishes the screen, any other code shows
 * the server message, and a network failure shows a toast.
 */
package com.belredor.deliveryuser.ui.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

/**
 * 评价
 */
public class AppraiseActivity extends BaseActivity {
	public static final String EXTRA_ORDERNUM = "EXTRA_ORDERNUM";
	private static final String URL_APPRAISE = Config.namesPace + "commentOrder.action";
	private String orderNum;
	private RatingBar rb;
	private EditText et;
	private Button btSummit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.appraise_activity);
		initViews();
		initData();
	}

	private void initViews() {
		rb = (RatingBar) findViewById(R.id.rb);
		et = (EditText) findViewById(R.id.et);
		btSummit = (Button) findViewById(R.id.bt_summit);
		setListener();
	}

	private void setListener() {
		btSummit.setOnClickListener(this);
	}

	private void initData() {
		tvTitle.setText("评价");
		orderNum = getIntent().getStringExtra(EXTRA_ORDERNUM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_summit:
			String comment = et.getText().toString().trim();
			// The float rating is sent as text, so 4.5 stars becomes "4.5" and 4 stars becomes
			// "4.0". An empty comment or a zero rating is posted as is.
			comment(rb.getRating() + "", comment);
			break;
		}
		super.onClick(v);
	}

	/** 评价 */
	private void comment(String point, String comment) {
		AjaxParams params = new AjaxParams();
		// The phone is read from spHelper under "account", defaulting to "" when nothing is
		// stored.
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("orderNum", orderNum);
		params.put("point", point);
		params.put("comment", comment);
		showLoading();
		FinalHttp.fp.post(URL_APPRAISE, params, new AjaxCallBack<HttpResult>() {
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
				Gson gson = new Gson();
				JsonResult<DefaultData> result = gson
						.fromJson(
								t.baseJson,
								new TypeToken<JsonResult<DefaultData>>() {
								}.getType());
				// Loading is dismissed before the result is examined, so both branches below run
				// with it already hidden.
				dismissLoading();
				if (result != null && result.code == Config.DYCG) {
					ToastUtil.showToastShort(activity, "感谢您的评价!");
					setResult(RESULT_OK);
					doFinish();
				} else {
					// A null msg is shown as the text "null" because of the appended "".
					ToastUtil.showToastShort(activity, result.msg + "");
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable t) {
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}
}
