/*
 * Dialog-styled activity that PushReceiver starts with the extras title, message, leftBtnName,
 * flag, class and index. onCreate binds the views first, because intentData writes the extras
 * straight into them. The positive button either logs in again with the stored client id and
 * account (index -100) or opens the class chosen by the class extra with the index. The negative
 * button either marks the user logged out and opens that class (-100) or just closes. The back key
 * is swallowed, so the dialog closes only through its buttons.
 */
package com.belredor.deliveryuser.reciver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.AuthAPI;
import com.belredor.deliveryuser.function.bellatroGoods.login.LoginActivity;
import com.belredor.deliveryuser.ui.order.OrderListfgActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;

/**
 * 接纳推送消息弹出dialog
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReceiverDialogActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle = null;
	private TextView tvContent = null;
	private Button positiveBtn = null;
	private Button negativeBtn = null;

	private String title;
	private String message;
	private String leftBtnName;
	private boolean flag;
	private int c;
	private int index;

	/**
	 * Indexed by the "class" extra: 0 is the order list and 1 is login, the two values
	 * PushReceiver sends.
	 */
	private Class[] cList = { OrderListfgActivity.class, LoginActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow);
		setFinishOnTouchOutside(false); // 点击窗口以外的地方不关闭
		initView();
		intentData();
	}

	private void intentData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("message");
		leftBtnName = intent.getStringExtra("leftBtnName");
		// An absent flag hides the negative button, leaving a single-button dialog.
		flag = intent.getBooleanExtra("flag", false);
		// An absent "class" extra gives 0, the order list.
		c = intent.getIntExtra("class", 0);
		index = intent.getIntExtra("index", 0);
		if (!flag)
			negativeBtn.setVisibility(View.GONE);
		tvTitle.setText(title);
		tvContent.setText(message);
		positiveBtn.setText(leftBtnName);
	}

	private void initView() {
		positiveBtn = (Button) findViewById(R.id.positiveBtn);
		positiveBtn.setOnClickListener(this);
		negativeBtn = (Button) findViewById(R.id.negativeBtn);
		negativeBtn.setOnClickListener(this);

		tvContent = (TextView) findViewById(R.id.content);
		tvTitle = (TextView) findViewById(R.id.title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveBtn:
			// -100 is the offline notice from PushReceiver, answered by logging in again with the
			// saved client id and account.
			if (index == -100) {
				SPHelperUtils spHelper = SPHelperUtils.make(ReceiverDialogActivity.this);
				String cid = spHelper.getStringData("clientid", "");
				String phone = spHelper.getStringData("account", "");
				System.out.println("clientid--->" + cid + "---phone--->" + phone);
				AuthAPI.getInstance().login(ReceiverDialogActivity.this, cid, phone, 2);
				finish();
			} else {
				Intent intent2 = new Intent(ReceiverDialogActivity.this, cList[c]);
				Bundle bundle = new Bundle();
				// The index is passed on, so the order list can pick its tab, for example 2 for
				// confirmed orders.
				bundle.putInt("index", index);
				intent2.putExtras(bundle);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				finish();
			}
			break;
		case R.id.negativeBtn:
			if (index == -100) {
				// Clears the login flag first, so screens reading "login" treat the user as logged
				// out when login opens.
				SPHelperUtils.make(ReceiverDialogActivity.this).setBooleanData("login", false);
				Intent intent2 = new Intent(ReceiverDialogActivity.this, cList[c]);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				finish();
			} else {
				finish();
			}
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("-------返回键-------");
			// Returning true consumes the key, so back never finishes this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
