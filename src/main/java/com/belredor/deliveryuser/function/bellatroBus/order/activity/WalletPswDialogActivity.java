/*
 * Collects a six-character wallet password in a grid input, checks it on the device and sends it
 * to the server through MineAPI. The click handler depends on the views found in initComponent:
 * cancel closes the screen, and confirm validates the input before calling setWalletPwd. On
 * success a local preference flag records that a password now exists and the screen closes. On
 * failure the screen stays open and shows the server's error.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;

/**
 * 钱包密码弹出框页面
 */

public class WalletPswDialogActivity extends FrameActivity implements
		View.OnClickListener {
	GridPasswordView gridPasswordView;

	TextView cancel_btn;
	TextView ok_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void receiveDataFromPreActivity() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initComponent() {
		setContentView(R.layout.wallet_psw_dialog);
		gridPasswordView = (GridPasswordView) findViewById(R.id.new_pwd); //密码输入框
		cancel_btn = (TextView) findViewById(R.id.cancel_btn); //取消
		ok_btn = (TextView) findViewById(R.id.ok_btn); //确定

	}

	@Override
	protected void initListener() {
		cancel_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();

			break;
		case R.id.ok_btn:
			// The input is trimmed before the checks, so a whitespace-only entry counts as empty
			// rather than as the wrong length; the length check then accepts exactly 6 characters.
			String mPassword = gridPasswordView.getPassWord().trim();
			if (StringUtil.isEmpty(mPassword)) {
				showToast("密码不能为空");
				return;
			}
			if (mPassword.length() != 6) {
				showToast("请输入6位数字密码");
				return;
			}
			setWalletPwd(mPassword);
			break;

		default:
			break;
		}
	}

	private void setWalletPwd(String pwd) {
		// Both callbacks hide the loading dialog, so it goes away whether the request succeeds or
		// fails.
		showLoadingDialog();
		MineAPI.getInstance().setWalletPwd(pwd, new ReqCallBack<String>() {

			@Override
			public void onReqSuccess(JsonResponse result) {
				hideLoadingDialog();

				showToast("钱包密码设置成功");

				// 密码设置成功，存入本地
				preference.putBoolean("mine_wallet_password", true);

				// The screen is closed only on success, so after a failed request the user can
				// retry with the input still in place.
				finish();

			}

			@Override
			public void onReqFailed(String errorNo, String errorMsg) {
				hideLoadingDialog();
				showRequestToast(errorNo, errorMsg);
			}
		});
	}

}
