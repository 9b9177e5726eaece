/*
 * Hosts the payment SDK screen: it opens on a cashier fragment and swaps between login and cashier
 * fragments inside the mpsdk_fragment container. Both fragments get the same order, user and
 * handler, and they drive the activity by sending message codes to that handler. Each terminal
 * code is reported, with a status code and text, to the listener returned by
 * InitMacauPay.getTradeStatusEvent(), and then the activity finishes. Login success and the goto
 * codes only swap fragments, and the back key goes through a confirm dialog that ends in the
 * user-cancel code.
 */
package com.td.macaupay.sdk.macaupay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.td.macaupay.sdk.bean.MPEvent;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.fragment.MPCashierFragment;
import com.td.macaupay.sdk.fragment.MPLoginFragment;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.view.MyAlert;
import com.td.macaupay.sdk.view.MyDialog;

public class MPSdkMainActivity extends FragmentActivity {
	public static final String ACTION_LOGIN = "";
	public static final String ACTION_TO_CASHIERDESK = "ACTION_TO_CASHIERDESK";
	private Context ctx;
	private MPOrder order;
	private String phone;
	/**
	 * One user object exists per activity and the same instance is passed to every fragment, so
	 * each fragment sees the phone set in init.
	 */
	private MPUser user = new MPUser();
	private FragmentManager fm;
	private MPLoginFragment login;
	private MPCashierFragment cashier;
	private MyAlert alert;
	private MyDialog dialog;

	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means the fragment manager restores no
		// fragments after recreation, so init's fresh cashier fragment is the only one in the
		// container.
		super.onCreate(null);
		setContentView(M.findIdByName(this, "mpsdk_main_layout", "layout"));
		ctx = this;
		init();
	}

	private void init() {
		// 支持直接进入收银台
		order = (MPOrder) getIntent().getSerializableExtra("data");
		phone = getIntent().getStringExtra("phone");
		user.setMallPhone(phone);
		dialog = new MyDialog(this);
		dialog.setCancelable(false);
		fm = getSupportFragmentManager();
		//跳转到收银台界面
		cashier=new MPCashierFragment(order, user, handler);
		FragmentTransaction transation = fm.beginTransaction();
		transation
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transation.replace(
				M.findIdByName(ctx, "mpsdk_fragment", "id"),
				cashier);
		// commitAllowingStateLoss lets the transaction commit even after onSaveInstanceState, at
		// the cost of losing the change if the activity state is later restored.
		transation.commitAllowingStateLoss();
			
	}

	private void switchToLogin() {
		// The login fragment is built once and reused on later switches, whereas switchToCashier
		// builds a new cashier fragment each time.
		if (login == null) {
			login = new MPLoginFragment(order, user, handler);
		}
		FragmentTransaction transation = fm.beginTransaction();
		transation
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transation.replace(
				M.findIdByName(ctx, "mpsdk_fragment", "id"), login);
		transation.commitAllowingStateLoss();

	}

	private void switchToCashier() {
		cashier = new MPCashierFragment(order, user, handler);
		FragmentTransaction transation = fm.beginTransaction();
		transation
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transation.replace(
				M.findIdByName(ctx, "mpsdk_fragment", "id"), cashier);
		transation.commitAllowingStateLoss();
	}

	private void showShortToast(String str) {
		if (str != null) {
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}
	}

	private void showLongToast(String str) {
		if (str != null) {
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes without a case are ignored. Error cases call onFailed with a negative status
			// and finish, 200 calls onSuccess with 0, 205 and 100 call onUnionPayFinish, and
			// MSG_LOGIN_SUCC and MSG_GOTO_CASHIER both rebuild the cashier fragment.
			switch (msg.what) {
			case MPEvent.MSG_USER_CANCLE:
				InitMacauPay.getTradeStatusEvent().onFailed(-1, "用戶取消操作");
				finish();
				break;
			// MSG_LOGIN_FAILED and MSG_LOGIN_ERROR report the same status -10 and text.
			case MPEvent.MSG_LOGIN_FAILED:
				InitMacauPay.getTradeStatusEvent().onFailed(-10, "身份校验错误");
				finish();
				break;
			case MPEvent.MSG_LOGIN_ERROR:
				InitMacauPay.getTradeStatusEvent().onFailed(-10, "身份校验错误");
				finish();
				break;
			case MPEvent.MSG_LOGIN_SUCC:
				switchToCashier();
				break;
			case 200:
				InitMacauPay.getTradeStatusEvent().onSuccess(0, "支付成功");
				finish();
				break;
			case MPEvent.MSG_GOTO_LOGIN:
				switchToLogin();

				break;
			case MPEvent.MSG_GOTO_CASHIER:
				switchToCashier();

				break;
			case MPEvent.MSG_CFCA_REQUEST_ERROR://cfca制证失败
				InitMacauPay.getTradeStatusEvent().onFailed(-11, "cfca制证失败");
				finish();
				break;
			case MPEvent.MSG_NETWORK_ERROR:// 网络错误
				InitMacauPay.getTradeStatusEvent().onFailed(-11, "網絡錯誤");
				finish();
				break;			
			case MPEvent.MSG_GET_SAM_NO_FAILED:// 获取加密机失败
				InitMacauPay.getTradeStatusEvent().onFailed(-12, "获取加密机失败");
				finish();
				break;
			
			case 5000:// 初始化失败
				InitMacauPay.getTradeStatusEvent().onFailed(-3, "個人橫豎初始化失敗");
				finish();
				break;
			case 205: // 银联交易结束
				InitMacauPay.getTradeStatusEvent().onUnionPayFinish("交易結束");
				finish();
				break;

			case 100: // 用户关闭
				InitMacauPay.getTradeStatusEvent().onUnionPayFinish("用户关闭");
				finish();
				break;

			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Only the back key is intercepted; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alert = new MyAlert(MPSdkMainActivity.this, 2, "確定要退出支付么？");
			alert.setCanceledOnTouchOutside(false);
			alert.setConfirmBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					// Dismisses the alert first, then sends the cancel through the handler, so it
					// takes the same MSG_USER_CANCLE path a fragment would, reporting -1 and
					// finishing.
					handler.sendEmptyMessage(MPEvent.MSG_USER_CANCLE);
				}
			});
			alert.setCancleBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});
			alert.show();
			// Returning true consumes the back press, so the activity stays open until the user
			// confirms.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
