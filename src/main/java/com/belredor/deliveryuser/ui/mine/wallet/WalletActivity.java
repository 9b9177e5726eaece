/*
 * Shows the user's wallet balances and routes to the top-up, withdrawal, statement and help
 * screens. Each time the screen resumes, getRewardStatus fetches the reward flag into rewardStatus
 * and then calls myWallet, whose response getMoney formats into the balance views and uses to
 * decide whether the deduction row is visible. A withdrawal tap first checks the verification
 * status stored in preferences. It then runs isWithdraw and, only if the server accepts,
 * isWithdrawDay, before opening CashActivity. isNetRequestsFlag stops a second withdrawal check
 * from starting while the first request is pending.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.common.WebViewActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.information.UnauthorizedActivity;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.DialogNormal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implementing Init lets onCreate call initViews and then initData. initViews ends by calling
 * setListener, so every view is found before a listener is attached to it.
 */
public class WalletActivity extends BaseActivity implements Init {

	private Button btCZ;
	private Button btTX;
	private TextView tvOver;
	private TextView tv_deduction_money;
	private TextView tv_use_direction;
	private LinearLayout ll_deduction;
	private TextView tvRight;
	private TextView tvAccount;
	private TextView tv_PayBalance;
	private TextView tv_GiveBalance;
	private TextView tv_wallet_explain;
	/**
	 * Rebuilt on each getMoney call and kept so the same two-decimal pattern formats both the
	 * balances and the sum.
	 */
	private DecimalFormat decimalFormat;
	/**
	 * Created the first time status is "W" or "N" and reused after that. Its bt_no and bt_go
	 * buttons report back to this activity's onClick.
	 */
	private DialogNormal dialog;
	/**
	 * Replaced each time an explanation or error dialog is shown. The dialog_Btn_sure case in
	 * onClick dismisses whichever one is current.
	 */
	private Dialog dilDialogUtil;
	private static final String URL_REWARD_STATUS = Config.namesPace
			+ "getSysTotalRewardStatus.action";
	private static final String URL_WALLET = Config.namesPace + "myWallet.action";
	private static final String URL_IS_WITHDRAWDAY = Config.namesPace + "isWithdrawDay.action";
	private static final String URL_WITHDRAW = Config.namesPace + "checkAvailableWithdrawUser.action";
	/**
	 * True when no withdrawal check is pending. The click clears it, and every success and failure
	 * callback of isWithdraw and isWithdrawDay sets it back to true.
	 */
	private boolean isNetRequestsFlag = true;
	/**
	 * These three hold the last parsed amounts, rounded to cents. getMoney keeps the previous
	 * value when a formatted string is empty.
	 */
	private double payAccount = 0;
	private double giftAccount = 0;
	private double deductionAccount = 0;
	/**
	 * Starts false, so the deduction row stays hidden until the reward-status response reports
	 * true.
	 */
	private boolean rewardStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.my_wallet_activity);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		btCZ = (Button) findViewById(R.id.bt_top);
		btTX = (Button) findViewById(R.id.bt_withdraw);
		tvOver = (TextView) findViewById(R.id.tv_over);
		tv_deduction_money = (TextView) findViewById(R.id.tv_deduction_money);
		tv_use_direction = (TextView) findViewById(R.id.tv_use_direction);
		ll_deduction = (LinearLayout) findViewById(R.id.ll_deduction);
		tvRight = (TextView) findViewById(R.id.title_view_tv_right);
		tv_wallet_explain = (TextView) findViewById(R.id.tv_wallet_explain);
		tvRight.setText("收支明细");
		tvRight.setTextSize(13);
		tvRight.setTextColor(getResources().getColor(R.color.text_light_black));
		tvRight.setClickable(true);
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		tv_PayBalance = (TextView) findViewById(R.id.tv_PayBalance);
		tv_GiveBalance = (TextView) findViewById(R.id.tv_GiveBalance);
		setListener();
	}

	@Override
	public void setListener() {
		tvRight.setOnClickListener(this);
		btCZ.setOnClickListener(this);
		btTX.setOnClickListener(this);
		tv_wallet_explain.setOnClickListener(this);
		tv_use_direction.setOnClickListener(this);
	}

	@Override
	public void initData() {
		tvTitle.setText("我的钱包");
	}

	@Override
	public void onResume() {
		// Called on every resume, not only in onCreate, so balances are fetched again after
		// returning from top-up or withdrawal.
		getRewardStatus();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_no:
			dialog.dismiss();
			break;
		case R.id.bt_go:
			dialog.dismiss();
			Intent rz = new Intent(activity, UnauthorizedActivity.class);
			startActivity(rz);
			doOverridePendingTransition();
			break;

		case R.id.dialog_Btn_sure:
			dilDialogUtil.dismiss();
			break;
		case R.id.tv_wallet_explain:
			String mesg = "1、账户总额=充值余额+赠送余额\n\n2、赠送余额只能用于消费，不可提现";
			dilDialogUtil = new DialogUtil().setCarryTitleDialog(this, mesg, "钱包解释", "我知道了","", false, this);
			dilDialogUtil.show();
			break;
		case R.id.tv_use_direction:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "使用说明");
			// The help page URL carries the stored user id, which falls back to 0 when no id is
			// saved.
			intent.putExtra("url", Config.reduceIntroduction+"?userId="+String.valueOf(spHelper.getIntData("id",0)));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.bt_top:
			Intent top = new Intent(activity, TopActivity.class);
			startActivity(top);
			doOverridePendingTransition();
			break;
		case R.id.bt_withdraw:
			// Status "I" only shows a toast. "W" and "N" show the same verification dialog. Any
			// other value, including the empty default, falls through to the server checks. For
			// example, status "Y" leads to isWithdraw.
			if("I".equals(spHelper.getStringData("status","")))//认证中
			{
				ToastUtil.showToastShort(activity,  "您的帐号正在认证中，认证通过后即可使用提现功能");
				return;
				
			}
			else if("W".equals(spHelper.getStringData("status","")))
			{
				if (dialog == null) {
					dialog = new DialogNormal(activity,
							R.layout.dialog_go_2_rz);
					dialog.findViewById(R.id.bt_no).setOnClickListener(this);
					dialog.findViewById(R.id.bt_go).setOnClickListener(this);	
				}
				dialog.show();
				return;
			}
			else if("N".equals(spHelper.getStringData("status","")))
			{
				if (dialog == null) {
					dialog = new DialogNormal(activity,
							R.layout.dialog_go_2_rz);
					dialog.findViewById(R.id.bt_no).setOnClickListener(this);
					dialog.findViewById(R.id.bt_go).setOnClickListener(this);
				}
				dialog.show();
				return;
			}
			
			
			// Only the first tap starts a check. Further taps do nothing until a callback sets the
			// flag back to true.
			if (isNetRequestsFlag) {
				isNetRequestsFlag = false;
				isWithdraw();
			}
			
			break;

		case R.id.title_view_tv_right:
			Intent intent1 = new Intent(activity, IEDetailActivity.class);
			startActivity(intent1);
			doOverridePendingTransition();
			break;
		}
		super.onClick(v);
	}

	/**
	 * Posts the stored phone and token. A success code hands the result to getMoney, and an
	 * exception thrown inside getMoney becomes a format-error toast instead of a crash. The
	 * loading indicator is dismissed on every path.
	 */
	private void myWallet() {
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("token", spHelper.getStringData("token", ""));
		FinalHttp.fp.post(URL_WALLET, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {// 转换json数据成功
							Gson gson = new Gson();
							JsonResult<DefaultData> result = gson
									.fromJson(
											t.baseJson,
											new TypeToken<JsonResult<DefaultData>>() {
											}.getType());
							if (result != null && result.code == Config.DYCG) {// 服务器数据成功
								try {
									getMoney(result);
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showToastShort(activity, "数据格式错误");
								}
							} else {
								ToastUtil.showToastShort(activity,
										result.msg + "");
							}
							dismissLoading();

						} else {// 远程返回不是json数据
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int errorNo, Throwable strMsg) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}

				}, 0);
	}

	/**
	 * 处理钱
	 * 
	 * @param result
	 */
	private void getMoney(JsonResult<DefaultData> result) {
		// US symbols keep the decimal separator a '.', which lets Double.valueOf parse the
		// formatted text back further down.
		decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		// The "0.00" pattern always gives two decimals, for example 12.5 becomes "12.50" and 3.456
		// becomes "3.46".
		String payBalance = decimalFormat.format(result.data.amount);
		String giftAmount = decimalFormat.format(result.data.giftAmount);
		String deductibleQuota = decimalFormat.format(result.data.deductibleQuota);
		
		if (StringUtil.isEmpty(payBalance)) {
			tv_PayBalance.setText("￥0.00");
		} else {
			tv_PayBalance.setText("￥" + payBalance);
		}

		if (StringUtil.isEmpty(giftAmount)) {
			tv_GiveBalance.setText("￥0.00");
		} else {
			tv_GiveBalance.setText("￥" + giftAmount);
		}

		// Parsing the formatted strings means the stored amounts are already rounded. For example,
		// amount 10.5 and giftAmount 2.25 give a total of "￥12.75".
		payAccount = StringUtil.isEmpty(payBalance)?payAccount:Double.valueOf(payBalance);
		giftAccount = StringUtil.isEmpty(giftAmount)?giftAccount:Double.valueOf(giftAmount);
		deductionAccount = StringUtil.isEmpty(deductibleQuota)?deductionAccount:Double.valueOf(deductibleQuota);

		tvAccount.setText("￥" + decimalFormat.format(payAccount+giftAccount));
		tv_deduction_money.setText("￥" + decimalFormat.format(deductionAccount));
		// The preferences receive the raw server amounts, not the rounded ones.
		spHelper.setFloatData("amount", result.data.amount);
		spHelper.setFloatData("giftAmount", result.data.giftAmount);
		// The deduction row appears only when all three hold: rewardStatus is true, isCompany is
		// "Y" and status is "Y". Otherwise it is hidden.
		if (rewardStatus && !StringUtil.isEmpty(result.data.isCompany)
				&& result.data.isCompany.equals("Y") && "Y".equals(result.data.status)) {
			ll_deduction.setVisibility(View.VISIBLE);
		} else {
			ll_deduction.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取用户的返扣状态
	 */
	private void getRewardStatus() {
		showLoading();
		AjaxParams params = new AjaxParams();
		// Sends the stored user id, or 0 when none is saved.
		params.put("userId", String.valueOf(spHelper.getIntData("id", 0)));
		FinalHttp.fp.post(URL_REWARD_STATUS, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {// 转换json数据成功
							Gson gson = new Gson();
							JsonResult<DefaultData> result = gson
									.fromJson(
											t.baseJson,
											new TypeToken<JsonResult<DefaultData>>() {
											}.getType());
							if (result != null && result.code == Config.DYCG) {// 服务器数据成功
								try {
									// The flag is read from the raw JSON rather than the Gson
									// result. optBoolean returns false when the "status" key is
									// missing.
									JSONObject jsonObject = new JSONObject(t.baseJson);
									rewardStatus = jsonObject.optBoolean("status");
									Log.i("WalletDebug", "rewardStatus--"+rewardStatus);
									// myWallet runs only after rewardStatus is updated, so
									// getMoney decides the deduction row's visibility with the
									// current flag.
									myWallet();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// With a non-success code the wallet is still loaded, but
								// rewardStatus keeps its previous value.
								myWallet();
								ToastUtil.showToastShort(activity,
										result.msg + "");
							}
							dismissLoading();

						} else {// 远程返回不是json数据
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int errorNo, Throwable strMsg) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}

				}, 0);
	}
	
	/**
	 * 判断用户提现操作是否满足条件
	 */
	private void isWithdraw() {

		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		// Sends only the stored phone. A success code moves on to isWithdrawDay, and any other
		// code shows the server message in a dialog.
		FinalHttp.fp.post(URL_WITHDRAW, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						// Set back to true as soon as a response arrives, before the response is
						// examined.
						isNetRequestsFlag = true;
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {// 转换json数据成功
							Gson gson = new Gson();
							JsonResult<DefaultData> result = gson.fromJson(t.baseJson,
									new TypeToken<JsonResult<DefaultData>>() {
									}.getType());
							if (result != null && result.code == Config.DYCG) {// 服务器数据成功
								isWithdrawDay();
							} else {// 服务器返回验证错误
								String msg = result.msg + "";
								dilDialogUtil = new DialogUtil().setCarryTitleDialog(WalletActivity.this, msg,
										"提示", "我知道了","", false, WalletActivity.this);
								dilDialogUtil.show();
							}
							dismissLoading();
						} else {// 远程返回不是json数据
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						}

					}

					@Override
					public void onFailure(int errorNo, Throwable strMsg) {
						isNetRequestsFlag = true;
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
					}

				}, 0);

	}
	
	/**
	 * 判断用户提现操作是否满足条件--是否是提现日
	 */
	private void isWithdrawDay() {

		showLoading();
		AjaxParams params = new AjaxParams();
		// The only parameter posted is an empty key with an empty value, so this request sends no
		// user data.
		params.put("", "");
		FinalHttp.fp.post(URL_IS_WITHDRAWDAY, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						isNetRequestsFlag = true;
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {// 转换json数据成功
							Gson gson = new Gson();
							JsonResult<DefaultData> result = gson.fromJson(t.baseJson,
									new TypeToken<JsonResult<DefaultData>>() {
									}.getType());
							if (result != null && result.code == Config.DYCG) {// 服务器数据成功
								// This is reached only after both the user check and this check
								// return the success code.
								Intent intent = new Intent(activity, CashActivity.class);
								startActivity(intent);
								doOverridePendingTransition();
							} else {// 服务器返回验证错误
								dilDialogUtil = new DialogUtil().setCarryTitleDialog(WalletActivity.this,
										result.msg + "", "提示", "我知道了","", false, WalletActivity.this);
								dilDialogUtil.show();
							}
							dismissLoading();
						} else {// 远程返回不是json数据
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						}

					}

					@Override
					public void onFailure(int errorNo, Throwable strMsg) {
						isNetRequestsFlag = true;
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
					}

				}, 0);

	}

}
