/*
 * Runs the "use car now" screen. A ViewFlipper switches between a first page hosted by
 * UseCarNowFragment and an order form in NowPerfectOrderInfoFragment. The public fields hold the
 * order inputs that ljxd reads when it sends createOrder. A successful order leads through a
 * dialog to OrderDetailActivity. A "balance too low" reply leads to a chain of steps: a wallet
 * balance query, then a transaction-number request, then BusinessPay. Payment and copied-order
 * results come back through onActivityResult.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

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
import com.belredor.deliveryuser.model.PayModel;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.wallet.BusinessPay;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderDetailActivity;
import com.belredor.deliveryuser.ui.order.OrderListfgActivity;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

import java.util.ArrayList;
import java.util.List;

/**
 *立即用车主页
 * 
 */

public class UseCarNowMainActivity extends BaseActivity implements Init {
	
	/** 订单确认 */
	private final static String URL_LJXD = new StringBuilder(String.valueOf(Config.namesPace)).append("createOrder.action").toString();
	/** 获取钱包余额 */
	private final static String URL_WALLET = new StringBuilder(String.valueOf(Config.namesPace)).append("myWallet.action").toString();
	/** 获取交易号 */
	private final static String URL_GET_TN = new StringBuilder(String.valueOf(Config.namesPacePay)).append("getTransNo.action").toString();

	/**
	 * The first child is the page hosted by UseCarNowFragment and the second is the order form.
	 * next() and back() flip between them, and index records which one is showing.
	 */
	private ViewFlipper vf;

	private UseCarNowFragment carNowFragment;
	
	/**
	 * Stops in route order, serialized by ljxd into the path parameter. The list is created empty
	 * in initData, so ljxd relies on onCreate having run.
	 */
	public List<SearchLocation> listLocation;

	/**
	 * 车辆类型
	 */
	public String carId;
	public String couponsNumber;
	public String goodPrice;
	public String counpUseType;
	public double totalPrice;
	public double kilos = 0; // 距离
	public String services;
	public String sDesc;
	/** 红包id */
	public String couponsID;
	public String passbyNum;

	public String strFYMX;
	/**
	 * Set only by a successful createOrder reply. onActivityResult treats an empty value as "no
	 * order placed yet".
	 */
	private String orderNum;
	private SPHelperUtils sp;
	/**
	 * Holds 0 while the first page shows and 1 after next(). Both the back icon and the Back key
	 * read it to choose between leaving the screen and returning to page one.
	 */
	private int index = 0;
	/**
	 * Holds whichever dialog was built last. Every listener dismisses through this field, so each
	 * acts on the most recently shown dialog.
	 */
	private Dialog dialog = null;
	
	/**
	 * Parsed from the string argument of ljxd and reused by getWalletResidualPayment to work out
	 * how much money is missing.
	 */
	private float grossFreight;//订单总额/元

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.use_car_main_activity);
		this.initViews();
		this.initData();
	}

	@Override
	public void initViews() {
		vf = (ViewFlipper) findViewById(R.id.vf);
		ivRight.setImageResource(R.drawable.my_order);
		ivRight.setVisibility(View.VISIBLE);
		setListener();
	}

	@Override
	public void setListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (index == 0) {
					UseCarNowMainActivity.this.doFinish();
				} else {
					back();
				}
			}
		});
		ivRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,OrderListfgActivity.class);
				intent.putExtra("FROM",1);
				// Request code 1000 routes the chosen order back to onActivityResult, which hands
				// the data to carNowFragment.initCopyOrder.
				startActivityForResult(intent,1000);
				doOverridePendingTransition();
			}
		});
	}

	@Override
	public void initData() {
		carNowFragment = new UseCarNowFragment();
		// The fragment is kept in carNowFragment so that a copied order can be delivered to it
		// later.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_usecar, carNowFragment).commit();

		listLocation = new ArrayList<SearchLocation>();
		sp = SPHelperUtils.make(activity);
	}

	/**
	 * 更改actionBar的title
	 * 
	 * @param strTitle
	 */
	public void setActiTitle(String strTitle) {
		tvTitle.setText(strTitle);
	}

	/**
	 * 下单页面
	 */
	public void next() {
		ivRight.setVisibility(View.GONE);
		index = 1;
		// A new order-form fragment replaces the previous one on every call, so form state is not
		// carried over between visits.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_ljxd, new NowPerfectOrderInfoFragment())
				.commit();
		vf.showNext();
	}

	private void back() {
		ivRight.setVisibility(View.VISIBLE);
		index = 0;
		// Restores the first page's title, undoing any change made through setActiTitle while the
		// form was showing.
		tvTitle.setText("立即用车");

		vf.showPrevious();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In both of its branches the Back key is consumed by returning true; every other key goes
		// to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (index == 1) {
				back();
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**立即下单*/
	
	public void ljxd(String goodPrice, String payType, String couponId, String tip, String isInsurance, String isFavourite, float couponValue,
			String grossFreight) {
		
		this.grossFreight = Float.parseFloat(grossFreight);
		
		this.showLoading();

		StringBuffer sb = new StringBuffer();
		String path;

		try {
			// Each stop becomes eight fields separated by "|" and then a trailing "|$". Two stops
			// give "A|...|D1|$B|...|D2|$".
			for (SearchLocation item : listLocation) {
				sb.append(item.strContectName).append("|").append(item.strContectPhone).append("|").append(item.name)
						.append("|").append(item.lng).append("|").append(item.lat).append("|").append(item.province)
						.append("|").append(item.city).append("|").append(item.district).append("|").append("$");
			}

			// 去掉末尾的"|$"
			if (!StringUtil.isEmpty(sb.toString()) && sb.toString().length() >= 2) {
				// Removing the last two characters drops only the final "|$", so
				// "A|...|D1|$B|...|D2|$" becomes "A|...|D1|$B|...|D2". Stops in between keep their
				// "|$". With no stops the path is empty.
				path = sb.toString().substring(0, sb.toString().length() - 2);
			} else {
				path = sb.toString();
			}

		} catch (Exception e) {
			this.dismissLoading();
			e.printStackTrace();
			ToastUtil.showToastShort(activity, "解析路径出错");
			return;
		}

		AjaxParams params = new AjaxParams();

		params.put("phone", sp.getStringData("account", ""));
		params.put("type", "I");
		params.put("carId", carId);
		params.put("path", path);
		params.put("kilos", String.valueOf(kilos));
		
		params.put("isFavourite", isFavourite);
		// services, sdesc and couponId are sent only when non-empty; goodPrice is sent only when
		// isInsurance is "Y".
		if (!TextUtils.isEmpty(services)) {
			params.put("services", services);
		}
		if (!TextUtils.isEmpty(sDesc)) {
			params.put("sdesc", sDesc);
		}
		params.put("payType", payType);
		if (!TextUtils.isEmpty(couponId)) {
			params.put("couponId", couponId);
		}
		params.put("tip", tip);
		params.put("isInsurance", isInsurance);
		if ("Y".equals(isInsurance) && !TextUtils.isEmpty(goodPrice)) {
			params.put("goodPrice", goodPrice);
		}
		try {
			// If the package lookup fails, the order is still sent, just without a version
			// parameter.
			params.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		FinalHttp.fp.get(URL_LJXD, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + t.baseJson);
				
				if(!PatternUtil.isJson(t.baseJson)){
					ToastUtil.showToastShort(activity, "数据格式错误");
					UseCarNowMainActivity.this.dismissLoading();
					return;
				}
				
				try{
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson,new TypeToken<JsonResult<DefaultData>>() {}.getType());
					// There are three outcomes. A DYCG code stores orderNum and shows the success
					// dialog. Code 4000000 with a message containing the "balance too low" text
					// opens the recharge prompt. Anything else shows the server message. Loading
					// is dismissed on every path; the success branch does it before returning.
					if(result != null && result.code==Config.DYCG){
						UseCarNowMainActivity.this.dismissLoading();
						//成功
						orderNum = result.data.orderNum;
						
						//提示确认下单成功
						ordersSeccesDialogAndTimer(orderNum);
						return;
					}else if(result != null && result.code == 4000000L && result.msg.contains("余额不足")){
							//弹出对话框，选择获取交易号并支付
						judgeResidualPaymentNotEnoughDialog();
					}else{//“您有未完成的订单”以此类推
						ToastUtil.showToastShort(activity, result.msg + "");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				UseCarNowMainActivity.this.dismissLoading();
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				// A network failure also opens the failure dialog, which offers a phone call.
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				UseCarNowMainActivity.this.dismissLoading();
				//提示确认下单不成功，请稍候再拨
				ordersNoSuccesDialog();
			}

		}, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When an order exists, both payment outcomes open the order detail for orderNum and
		// close this screen. A wallet top-up with no order yet keeps the form open for resubmit.
		if(requestCode == 102 && TextUtils.isEmpty(orderNum)){
			ToastUtil.showToastShort(activity, resultCode == RESULT_OK ? "充值成功，请重新下单" : "充值失败");
		}else if(requestCode == 102){
			if(resultCode == RESULT_OK){
				ToastUtil.showToastShort(activity, "支付成功");
			}else{
				ToastUtil.showToastShort(activity, "支付失败，请在订单详细页进行支付");
			}
			
			Intent intent = new Intent(activity,OrderDetailActivity.class);
			intent.putExtra("orderNum", orderNum);
			startActivity(intent);
			doFinish();
		}
		// This check is separate from the 102 branches and forwards data only when the result is
		// RESULT_OK and the fragment exists.
		if(requestCode == 1000 && resultCode == RESULT_OK){
			if(carNowFragment != null){
				carNowFragment.initCopyOrder(data);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void judgeResidualPaymentNotEnoughDialog(){
		dialog = new DialogUtil().setCarryTitleDialog(this , "您钱包余额不足，请先充值！", "提示", "取消", "去充值", true,
				new View.OnClickListener() {
				@Override
					public void onClick(View view) {
						// The listener acts by view id: dialog_Btn_sure only closes the dialog,
						// while dialog_Btn_cancle starts the wallet lookup that leads on to
						// payment.
						switch (view.getId()) {
						case R.id.dialog_Btn_sure:
							UseCarNowMainActivity.this.dialog.dismiss();
							
											
							break;
						case R.id.dialog_Btn_cancle:
							getWalletResidualPayment();
							
							UseCarNowMainActivity.this.dialog.dismiss();
							break;
						}
					}
			        });

		dialog.show();
	}
	
	private void ordersSeccesDialogAndTimer(String message){
		dialog = new DialogUtil().setCarryTitleDialog(this , "新消息：下单成功,正在派单中，请耐心等待司机接单", "示例物流", "确定", "取消", false,
				new View.OnClickListener() {
						// The listener does not check which view was clicked, so any click routed
						// to it opens the order detail for orderNum and closes this screen.
						@Override
						public void onClick(View v) {
							   Intent intent = new Intent(activity, OrderDetailActivity.class);
							   intent.putExtra("orderNum", orderNum);
							   startActivity(intent);
							   doFinish();
							   dialog.dismiss();
							
						}
			        });

		dialog.show();
	}
	
	public void ordersNoSuccesDialog(){
		dialog = new DialogUtil().setCarryTitleDialog(this , "抱歉，下单失败，请稍后再试！", "示例物流", "疑问拨打", "确定", true,
				new View.OnClickListener() {
			@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.dialog_Btn_sure:
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
						startActivity(intent);
						dialog.dismiss();
										
						break;
					case R.id.dialog_Btn_cancle:
						dialog.dismiss();
						break;
					}
				}
		        });
		
		      dialog.show();
	}
	
	//获取钱包余额，再获取交易号
	private void getWalletResidualPayment() {
		AjaxParams params = new AjaxParams();

		// The balance query sends the stored account together with its token, read from spHelper.
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("token", spHelper.getStringData("token", ""));

		FinalHttp.fp.post(URL_WALLET, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + t.baseJson);
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					UseCarNowMainActivity.this.dismissLoading();
					return;
				}

				Gson gson = new Gson();
				JsonResult<DefaultData> result = gson.fromJson(t.baseJson,
						new TypeToken<JsonResult<DefaultData>>() {
						}.getType());
				if (result != null && result.code == Config.DYCG) {
					try {
						// data.amount is the current wallet balance. The shortfall is rounded up
						// to a whole unit: a total of 35.2 and a balance of 20.5 leave 14.7, which
						// ceil turns into 15 for getPay.
						float _amount = result.data.amount;
						
						int value = (int) Math.ceil(grossFreight - _amount);

						getPay(value);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					ToastUtil.showToastShort(activity, result.msg + "");
				}

				// No loading indicator is shown before this request, but dismissLoading is called
				// on every completed path anyway.
				UseCarNowMainActivity.this.dismissLoading();
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				UseCarNowMainActivity.this.dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}

		}, 0);
	}
	
	// 获取交易号
	private void getPay(int amount){
		AjaxParams params = new AjaxParams();
		
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("amount", amount+"");
		
		// Unlike the wallet query, this request shows its own loading indicator, and each callback
		// path dismisses it.
		this.showLoading();
		FinalHttp.fp.post(URL_GET_TN, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if(Config.DEBUG)
					Log.i("DEBUG", "result:"+t.baseJson);
				if(!PatternUtil.isJson(t.baseJson)){
					ToastUtil.showToastShort(UseCarNowMainActivity.this, "数据格式错误");
					UseCarNowMainActivity.this.dismissLoading();
					return;
				}
				
				Gson gson = new Gson();
				JsonResult<PayModel> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<PayModel>>(){}.getType());
				
				if(result!=null && result.code == Config.DYCG){
					float payNum = Float.valueOf(amount);
					// The server URL from the reply, with "/RMobPay/" appended, is passed to
					// InitMacauPay before BusinessPay.next receives the whole result.
					InitMacauPay.setServerUrl(result.data.URL + "/RMobPay/");
					BusinessPay.next(UseCarNowMainActivity.this, result);

				}else{
					ToastUtil.showToastShort(UseCarNowMainActivity.this, result.msg + "");
				}
				
				UseCarNowMainActivity.this.dismissLoading();
			}
			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				UseCarNowMainActivity.this.dismissLoading();
				Toast.makeText(UseCarNowMainActivity.this, "网络有误", Toast.LENGTH_SHORT).show();
			}
		},0);
	}
	
}
