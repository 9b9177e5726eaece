/*
 * Collects a withdrawal request (holder name, card number, bank, amount, card type) and checks it
 * locally against the cached wallet balance and a single-request cap. It then runs a chain of
 * POSTs: withdraw, then addBankCard, then forbiddenAppUser, with each step started from the
 * previous one's callback. isNetRequestsFlag blocks a second submission while the chain is
 * running. The bank name, or a whole saved card, can be picked in other screens and is written
 * back into the form by onActivityResult.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.belredor.deliveryuser.model.BankCardModel;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

/**
 * 类名：提现Activity
 */
public class CashActivity extends BaseActivity {

	/**
	 * Endpoint for the first request of the chain, which posts the withdrawal itself.
	 */
	private static final String URL_TX = Config.namesPace + "withDraw.action";

	private Button btConfirm;
	private Button btHistory;
	private EditText etMoney;
	private EditText etAccount;
	private EditText etCardNum;
	private TextView tvBankType;

	/**
	 * Set to true just before withdraw is called and cleared only on withdraw's error paths
	 * (non-JSON body, non-success code, network failure), so a second tap while a request is
	 * pending shows a toast instead of sending again.
	 */
	private boolean isNetRequestsFlag = false;

	/**
	 * Second request of the chain, sent with type "A" only after the server accepts the
	 * withdrawal.
	 */
	private static final String URL_ADD_BANK_CARD = Config.namesPace + "creditCardOpt.action";

	/**
	 * 禁用用户接口
	 */
	private static final String URL_FORBIDDEN = Config.namesPace + "forbiddenAppUser.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.crash_activity);
		// initViews must run before initData, because initData writes into etAccount, which is
		// looked up in initViews.
		initViews();
		initData();
	}

	private void initViews() {
		btConfirm = (Button) findViewById(R.id.bt_confirm);
		btHistory = (Button) findViewById(R.id.bt_history);
		tvBankType = (TextView) findViewById(R.id.tv_bank);
		etMoney = (EditText) findViewById(R.id.et_money);
		etAccount = (EditText) findViewById(R.id.et_account_name);
		etCardNum = (EditText) findViewById(R.id.et_card_num);
		setListener();
	}

	private void setListener() {
		// All three listeners point at this activity, and onClick tells them apart by view id.
		tvBankType.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
		btHistory.setOnClickListener(this);
	}

	private void initData() {
		tvTitle.setText("提现");
		// The holder name comes from preferences: legalPerson when isCompany is true, otherwise
		// name. The field is disabled in both branches, so the user cannot edit it.
		if (spHelper.getBooleanData("isCompany", false)) {
			etAccount.setEnabled(false);
			etAccount.setText(spHelper.getStringData("legalPerson", ""));
		} else {
			etAccount.setEnabled(false);
			etAccount.setText(spHelper.getStringData("name", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			// Checks run in this order: name, card number, bank, amount, balance, cap, card type.
			// The first one that fails shows a toast and returns without sending anything.
			String name = etAccount.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToastShort(activity, "请输入开户户主名");
				return;
			}
			String cardNo = etCardNum.getText().toString().trim();
			if (TextUtils.isEmpty(cardNo)) {
				ToastUtil.showToastShort(activity, "请输入银行卡号");
				return;
			}
			String bank = tvBankType.getText().toString().trim();
			if (TextUtils.isEmpty(bank)) {
				ToastUtil.showToastShort(activity, "请选择银行名");
				return;
			}
			String amount = etMoney.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				ToastUtil.showToastShort(activity, "请输入提现金额");
				return;

			}

			// ==================判断提现的金额必须小于等于钱包余额开始===================
			float localAmount = spHelper.getFloatData("amount", 0);
			// Non-numeric input such as "12a" gets the same prompt as an empty amount.
			float inputAmount;
			try {
				inputAmount = Float.valueOf(amount);
			} catch (NumberFormatException e) {
				ToastUtil.showToastShort(activity, "请输入提现金额");
				return;
			}
			// Example: with a cached balance of 150.5, an input of 200 is refused. An input of
			// exactly 150.5 passes. If no balance is cached, the default of 0 refuses any positive
			// amount.
			if (localAmount < inputAmount) {
				ToastUtil.showToastShort(activity, "提现金额不能大于账户余额");
				return;
			}
			// ==================判断提现的金额必须小于等于钱包余额结束===================

			// ================== 单笔提现金额限制开始===================
			if (2000 < Float.valueOf(amount)) {
				// The cap is checked after the balance. With a balance of 5000, an input of 2500
				// is refused here, while exactly 2000 passes.
				ToastUtil.showToastShort(activity, "单笔提现金额不能大于2000元");
				return;
			}
			// ================== 单笔提现金额限制结束==================

			String carType = ((TextView) findViewById(R.id.et_cartype)).getText().toString().trim();
			// The card type is read from a view looked up at click time, not from a field, and is
			// checked last.
			if (TextUtils.isEmpty(carType)) {
				ToastUtil.showToastShort(activity, "请输入银行卡类型");
				return;

			}

			// Only the first tap starts the chain. The flag stays true through a successful chain,
			// which ends by finishing the activity.
			if (!isNetRequestsFlag) {
				isNetRequestsFlag = true;
				withdraw(amount, cardNo, name, bank, carType);
			} else {
				ToastUtil.showToastShort(activity, "请求已发送，请稍后再试");
			}
			break;
		case R.id.bt_history:
			Intent intent = new Intent(activity, BankHistoryListActivity.class);
			// Request codes 10042 and 10043 are matched in onActivityResult to decide which form
			// fields to fill.
			startActivityForResult(intent, 10042);
			break;
		case R.id.tv_bank:
			Intent backList = new Intent(activity, BankListActivity.class);
			startActivityForResult(backList, 10043);
			break;
		default:
			break;
		}
		// Reached only after a break. The validation returns above skip the base class handling.
		super.onClick(v);
	}

	/**
	 * 用户提现之后，禁止用户再次提现
	 * 
	 */
	private void forbiddenAppUser() {
		// Last step of the chain, called from addBankCard's onSuccess. It sends only the stored
		// account phone.
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));

		FinalHttp.fp.post(URL_FORBIDDEN, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + t.baseJson);
				// In the JSON branch the parsed result is not inspected. The success toast and
				// finish happen whatever code the server returns.
				if (!PatternUtil.isJson(t.baseJson)) {
					Log.i("devtag", "---t.baseJson222222---" + t.baseJson);
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());
					Log.i("devtag", "---t.baseJson222222---" + t.baseJson);

					ToastUtil.showToastShort(activity, "提现请求已提交，提现金额1~2个工作日内到账。");
					dismissLoading();
					doFinish();

				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				// A failure here still shows the submitted message and finishes, because the
				// withdrawal itself was already accepted earlier in the chain.
				dismissLoading();
				ToastUtil.showToastShort(activity, "提现请求已提交，提现金额1~2个工作日内到账。");
				dismissLoading();
				doFinish();
			}
		}, 0);

	}

	/**
	 * 提现
	 * 
	 * @param amount
	 * @param cardNo
	 * @param name
	 * @param bankName
	 * @param cardType
	 */
	private void withdraw(String amount, String cardNo, String name, String bankName, String cardType) {
		// Identity values (phone, token, idCard) come from preferences, and the rest come from the
		// form. cardType is sent as the fixed string shown; the form's card type is passed on to
		// addBankCard instead.
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("token", spHelper.getStringData("token", ""));
		params.put("idCard", spHelper.getStringData("idCard", ""));
		params.put("amount", amount);
		params.put("cardNo", cardNo);
		params.put("name", name);
		params.put("cardType", "借记卡");

		params.put("bankName", bankName);
		// This loading indicator stays up across the whole chain and is dismissed by whichever
		// later callback ends it.
		showLoading();
		FinalHttp.fp.post(URL_TX, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + t.baseJson);
				if (!PatternUtil.isJson(t.baseJson)) {
					Log.i("devtag", "---t.baseJson---" + t.baseJson);
					isNetRequestsFlag = false;
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());
					// On the success code, the cached balance is reduced locally before the chain
					// continues. Example: 150.5 minus 100 leaves 50.5, so the next balance check
					// uses the new value without fetching it again.
					if (null != result && result.code == Config.DYCG) {
						try {

							spHelper.setFloatData("amount",
									spHelper.getFloatData("amount", 0)
											- Float.valueOf(amount));
							// The chain continues with the same form values, and isNetRequestsFlag
							// remains true.
							addBankCard(amount, cardNo, name, bankName, cardType);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The server refused the request: the flag is cleared so the user can
						// retry, and the server's msg is shown.
						isNetRequestsFlag = false;
						ToastUtil.showToastShort(activity, result.msg + "");
						dismissLoading();
					}

				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				// A network failure also clears the flag, which allows another attempt.
				isNetRequestsFlag = false;
			}
		}, 0);
	}

	/**
	 * 添加银行卡
	 */
	private void addBankCard(String amount, String cardNo, String name, String bankName, String cardType) {

		AjaxParams params = new AjaxParams();
		// The stored account is sent as both phone and tel.
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("type", "A");
		params.put("name", name);
		params.put("tel", spHelper.getStringData("account", ""));

		params.put("cardNo", cardNo);
		params.put("bankName", bankName);
		params.put("cardType", cardType);
		FinalHttp.fp.post(URL_ADD_BANK_CARD, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {

				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + t.baseJson);
				if (!PatternUtil.isJson(t.baseJson)) {
					Log.i("devtag", "---t.baseJson11111111---" + t.baseJson);
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());
					// The parsed result is not checked. Any JSON response moves the chain on to
					// forbiddenAppUser.
					forbiddenAppUser();
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				dismissLoading();
				// As in forbiddenAppUser, a failure after an accepted withdrawal is still reported
				// as submitted, and the screen closes.
				ToastUtil.showToastShort(activity, "提现请求已提交，提现金额1~2个工作日内到账。");
				dismissLoading();
				doFinish();
			}
		}, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10043 && resultCode == RESULT_OK) {
			// BankListActivity returns only a bank name, under RESULT_BANK_NAME.
			tvBankType.setText(data.getStringExtra("RESULT_BANK_NAME"));
		}

		if (requestCode == 10042 && resultCode == RESULT_OK) {
			// The history screen returns a BankCardModel under "bankcard". Only the card number
			// and bank name are filled in; the holder name and card type stay as they were.
			BankCardModel item = (BankCardModel) data.getSerializableExtra("bankcard");
			etCardNum.setText(item.cardNo);
			tvBankType.setText(item.bankName);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
