/*
 * Lets the user tick extra service options and type a free-text note, then returns both to the
 * caller. The codes G, R, T, X and W are joined with "$" under EXTRA_SERVICE, the matching labels
 * are joined with "、" under EXTRA_SERVICE_STRING, and the trimmed note goes under
 * EXTRA_SERVICE_BZ. Earlier values passed in under the same keys are used to tick the boxes and
 * fill the note again. Confirming requires at least one ticked box or a non-blank note.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.utils.ToastUtil;

/**
 * 其他服务页面
 * 
 */
public class OtherServiceActivity extends BaseActivity implements Init {

	/**
	 * 用户选择的服务项
	 */
	public static final String EXTRA_SERVICE = "EXTRA_SERVICE";

	/**
	 * Key for the readable, "、"-separated list of the selected service labels.
	 */
	public static final String EXTRA_SERVICE_STRING = "EXTRA_SERVICE_STRING";
	/**
	 * 用户填写的其他备注
	 */
	public static final String EXTRA_SERVICE_BZ = "EXTRA_SERVICE_BZ";
	/**
	 * 服务项勾选框
	 */
	private CheckBox cbGC, cbXXTC, cbXZBY, cbWBC, cbXHD;

	/**
	 * 用户填写的其他备注
	 */
	private EditText et;

	/**
	 * 确定按钮
	 */
	private Button btConfirm;

	/**
	 * 用户选择的服务项，服务项用 "$"分隔
	 */
	private String services;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.other_service_activity);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		cbGC = (CheckBox) findViewById(R.id.cb_gc);
		cbXXTC = (CheckBox) findViewById(R.id.cb_xxtc);
		cbXZBY = (CheckBox) findViewById(R.id.cb_xzby);
		cbWBC = (CheckBox) findViewById(R.id.cb_wbc);
		cbXHD = (CheckBox) findViewById(R.id.cb_xhd);
		et = (EditText) findViewById(R.id.et);
		btConfirm = (Button) findViewById(R.id.bt_confirm);
		setListener();
	}

	@Override
	public void setListener() {
		btConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes are always appended in the order G, R, T, X, W, whatever order the
				// checkboxes have on screen.
				StringBuffer sb = new StringBuffer(); // 放入字符串
				
				StringBuffer sbStr = new StringBuffer();// 展示的字符串
				if (cbGC.isChecked()) {
					sb.append("G$");
					sbStr.append("跟车").append("、");
				}

				if (cbXHD.isChecked()) {
					sb.append("R$");
					sbStr.append("需回单").append("、");
				}

				if (cbXXTC.isChecked()) {
					sb.append("T$");
					sbStr.append("需小推车").append("、");
				}

				if (cbXZBY.isChecked()) {
					sb.append("X$");
					sbStr.append("协助搬运").append("、");
				}

				if (cbWBC.isChecked()) {
					sb.append("W$");
					sbStr.append("尾板车").append("、");
				}

				// Each code adds two characters, so the length is greater than 1 whenever any box
				// is ticked. For example, ticking G and X gives "G$X$", which becomes "G$X" once
				// the trailing "$" is removed.
				if (sb.length() > 1)
					services = sb.substring(0, sb.length() - 1);
				else
					services = null;
				
				String servicesStr =  "";
				// The check uses sb, but the trim is done on sbStr: "跟车、协助搬运、" becomes "跟车、协助搬运".
				// With no box ticked, servicesStr stays "".
				if (sb.length() > 1)
					servicesStr = sbStr.substring(0, sbStr.length() - 1);

				if (TextUtils.isEmpty(et.getText().toString().trim()) && TextUtils.isEmpty(services)) {
					ToastUtil.showToastShort(activity, "请勾选服务项或者填写服务内容");
				} else {

					System.out.println("services---->"+services);
					System.out.println("servicesStr---->" +servicesStr);
					
					Intent intent = new Intent();
					intent.putExtra(EXTRA_SERVICE, services);
					intent.putExtra(EXTRA_SERVICE_STRING, servicesStr);
					intent.putExtra(EXTRA_SERVICE_BZ, et.getText().toString().trim());
					setResult(RESULT_OK, intent);
					doFinish();

				}
			}
		});
	}

	@Override
	public void initData() {
		tvTitle.setText("其他服务");
		// The incoming value only restores the checkboxes. It is replaced with a freshly built
		// value when the user confirms.
		services = getIntent().getStringExtra(EXTRA_SERVICE);
		et.setText(getIntent().getStringExtra(EXTRA_SERVICE_BZ));
		if (!TextUtils.isEmpty(services)) {
			// Restoring works by testing whether each single letter is present. This is correct
			// because every code is one distinct letter and "$" is not one of them.
			cbGC.setChecked(services.contains("G"));
			cbXXTC.setChecked(services.contains("T"));
			cbXZBY.setChecked(services.contains("X"));
			cbWBC.setChecked(services.contains("W"));
			cbXHD.setChecked(services.contains("R"));
		}
	}
}
