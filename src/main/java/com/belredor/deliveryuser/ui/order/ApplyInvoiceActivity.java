/*
 * Collects invoice details for one order and posts them to getOrderBill.action. onCreate inflates
 * the layout, binds the fields and the click listener, then reads the order number and price from
 * the launching Intent and prefills the amount field with the price. Tapping apply validates the
 * fields and submits the form. A success code sets RESULT_OK and finishes the screen; any other
 * code shows the server message, and a network failure shows a toast.
 */
package com.belredor.deliveryuser.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

/**
 * 申请发票
 */
public class ApplyInvoiceActivity extends BaseActivity implements Init {
	/**
	 * If the caller omits these extras, getStringExtra returns null, so orderNum is posted as null
	 * and the amount field starts empty.
	 */
	public static final String EXTRA_ORDERNUM = "EXTRA_ORDERNUM";
	public static final String EXTRA_PRICE = "EXTRA_PRICE";
	private static final String URL_GET_ORDER_BIL = Config.namesPace
			+ "getOrderBill.action";
	private Button btApply;
	private EditText etTT;
	private EditText etDZ;
	private EditText etYSJE;
	private EditText etLXR;
	private EditText etLXDH;
	private String orderNum;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.apply_invoice_activity);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		btApply = (Button) findViewById(R.id.bt_apply);
		etTT = (EditText) findViewById(R.id.et_tt);
		etDZ = (EditText) findViewById(R.id.et_dz);
		etYSJE = (EditText) findViewById(R.id.et_ysje);
		etLXR = (EditText) findViewById(R.id.et_lxr);
		etLXDH = (EditText) findViewById(R.id.et_lxdz);
		setListener();
	}

	@Override
	public void setListener() {
		// The activity itself handles the click through its onClick override.
		btApply.setOnClickListener(this);
	}

	@Override
	public void initData() {
		tvTitle.setText("申请发票");
		orderNum = getIntent().getStringExtra(EXTRA_ORDERNUM);
		price = getIntent().getStringExtra(EXTRA_PRICE);
		etYSJE.setText(price);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_apply:
			String tt = etTT.getText().toString().trim();
			String ysje = etYSJE.getText().toString().trim();
			String lxr = etLXR.getText().toString().trim();
			String lxdh = etLXDH.getText().toString().trim();
			// The address comes from etDZ; it is checked second and sent as "address".
			String lxdz = etDZ.getText().toString().trim();
			// Checks run in a fixed order: title, address, amount, contact, phone presence, then
			// phone format. Only the first failure is toasted.
			if (TextUtils.isEmpty(tt)) {
				ToastUtil.showToastShort(activity, "请输入抬头");
				return;
			} else if (TextUtils.isEmpty(lxdz)) {
				ToastUtil.showToastShort(activity, "请输入邮寄地址");
				return;
			} else if (TextUtils.isEmpty(ysje)) {
				ToastUtil.showToastShort(activity, "请输入运输金额");
				return;
			} else if (TextUtils.isEmpty(lxr)) {
				ToastUtil.showToastShort(activity, "请输入联系人名字");
				return;
			} else if (TextUtils.isEmpty(lxdh)) {
				ToastUtil.showToastShort(activity, "请输入联系电话");
				return;
			} else if (!PatternUtil.isPhone(lxdh)) {
				ToastUtil.showToastShort(activity, "请输入正确的联系电话");
				return;
			}
			// Reached only when every check passes; tt is sent as name, ysje as freight, lxr as
			// connector.
			getOrderBil(orderNum, tt, ysje, lxr, lxdh, lxdz);
			break;
		}
		// Every click, including the apply button, is also passed on to BaseActivity's handler.
		super.onClick(v);
	}

	/** 申请发票 */
	private void getOrderBil(String orderNum, String name, String freight,
			String contact, String tel, String address) {
		AjaxParams params = new AjaxParams();
		params.put("orderNum", orderNum);
		params.put("name", name);
		params.put("freight", freight);
		params.put("connector", contact);
		params.put("tel", tel);
		params.put("address", address);
		// Loading is shown before the post and dismissed on each exit path of both callbacks.
		showLoading();
		FinalHttp.fp.post(URL_GET_ORDER_BIL, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						// Bodies that are not JSON stop here, before Gson parsing.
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
						// Only a code equal to Config.DYCG counts as success; that path returns
						// RESULT_OK to the caller before finishing.
						if (result != null && result.code == Config.DYCG) {
							ToastUtil.showToastShort(activity, "发票申请成功！");
							setResult(RESULT_OK);
							doFinish();
						} else {
							// Appending "" makes a null msg display as the text "null".
							ToastUtil.showToastShort(activity, result.msg + "");
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int errorNo, Throwable t) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}
				}, 0);
	}

}
