/*
 * Starts a bank payment: on creation it reads the amount and optional order number from the
 * launching intent and immediately asks the server for a transaction number. A successful reply
 * points the payment SDK at the server address from the reply and passes the parsed result to
 * BusinessPay.next. onActivityResult turns the "pay_result" extra into this activity's result
 * code. It keeps that code in MyresultCode until the user dismisses a notice dialog, then
 * finishes.
 */
package com.belredor.deliveryuser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.belredor.deliveryuser.ui.mine.wallet.BusinessPay;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

public class BankPayActivity extends BaseActivity {
	private String topMoney;
	private String orderNumber;
	
	public static final String EXTRA_MONEY = "EXTRA_MONEY";
	public static final String EXTRA_ORDER_NUM = "EXTRA_ORDER_NUM";
	
	private static final String  URL_GET_TN = Config.namesPacePay + "getTransNo.action";
	/**
	 * Result code passed to setResult once the user acknowledges the payment notice; 0 equals
	 * RESULT_CANCELED, so the caller sees anything but a reported success as cancelled.
	 */
	private int MyresultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankpay_activity);
		spHelper=SPHelperUtils.make(this);
		topMoney = getIntent().getStringExtra(EXTRA_MONEY);
		orderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUM);
		//先请求获取交易号
		getTn(topMoney);
	}
	
	private void getTn(final String amount){
		AjaxParams params = new AjaxParams();
		// The phone comes from the stored "account" entry, defaulting to an empty string when none
		// is saved.
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("amount", amount);
		//可选
		if(!TextUtils.isEmpty(orderNumber)){
			params.put("orderNumber", orderNumber);
		}
		showLoading();
		FinalHttp.fp.post(
				URL_GET_TN,
				params,new AjaxCallBack<HttpResult>() {
						@Override
						public void onSuccess(HttpResult t) {
							if(Config.DEBUG){
								Log.i("DEBUG", "result:"+t.baseJson);
							}
							// A body that is not JSON stops here, with a toast and the loading
							// indicator hidden, before Gson is reached.
							boolean isJson=PatternUtil.isJson(t.baseJson);
							if(!isJson){
								ToastUtil.showToastShort(BankPayActivity.this, "数据格式错误");
								dismissLoading();
								return;
							}
							Gson gson=new Gson();
							JsonResult<PayModel>  result=gson.fromJson(t.baseJson,
									new TypeToken<JsonResult<PayModel>>(){}.getType());
							if(result!=null&&result.code==Config.DYCG){
								Float.valueOf(amount).floatValue();
								//设置请求服务器地址
								InitMacauPay.setServerUrl(result.data.URL+"/RMobPay/");
								BusinessPay.next(BankPayActivity.this , result);
							}else{
								ToastUtil.showToastShort(BankPayActivity.this, result.msg+"");
							}
							// Reached after both the success branch and the error-code branch, so
							// the indicator is hidden either way.
							dismissLoading();
						}
						
						@Override
						public void onFailure(int w, Throwable throwable) {
							dismissLoading();
							Toast.makeText(BankPayActivity.this, "网络有误", Toast.LENGTH_SHORT).show();
						}
				},0);	
	
	
	}
	

	/**
	 * 接收支付结果的回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// With no result data the activity finishes at once with code 0 and shows no dialog.
		if (data == null)
		{
			MyresultCode = 0;
			setResult(MyresultCode);
		    finish();
		}

		else 
		{

			String msg = "";
			/*
			 * 返回字符串说明 
			 * 	成功： "success" 失败： "fail" 用户取消： "cancel"
			 */
			String str = data.getExtras().getString("pay_result");
			// Matching ignores case; a value other than the three known strings leaves msg empty
			// and MyresultCode at whatever value it already held.
			if (str.equalsIgnoreCase("success"))
			{
				MyresultCode = RESULT_OK;
			    msg = "支付成功！";
			} 
			else if (str.equalsIgnoreCase("fail"))
			{
				MyresultCode = 0;
				msg = "支付失败！";
			}
			else if (str.equalsIgnoreCase("cancel"))
			{
				MyresultCode = 0;
				msg = "用户取消了支付";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// setResult and finish run only from the dialog button, so the caller gets the
					// result only after the notice is acknowledged.
					setResult(MyresultCode);
					BankPayActivity.this.finish();
				}
			});
			builder.create().show();
		}
	}
}
