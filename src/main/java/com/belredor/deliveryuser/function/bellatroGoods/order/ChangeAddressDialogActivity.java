/*
 * Shows a dialog-styled screen reporting that a driver changed the destination, built from a JSON
 * push payload passed in as an Intent extra. actionActivity packs the payload. onCreate parses it
 * in setUpData and then fills the text views in setUpView. The confirm button opens the phone
 * dialer with the driver's account as the number, and the cancel button closes the screen.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressDialogActivity extends Activity implements
		View.OnClickListener {

	private String driverName;
	private String driverAccount;
	private String origdestination;
	private String changedestination;

	private TextView mDriverInfo;
	private TextView mAddress;
	private TextView mChangeAddress;
	private Button mDefine;
	private Button mCancel;

	private String phone;
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside the dialog window does not dismiss it, so the user has to choose one of
		// the two buttons.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.dialog_change_address);
		// setUpData must run before setUpView, because setUpView reads the parsed fields; in the
		// reverse order the texts would show null values.
		setUpData();
		setUpView();
	}

	private void setUpView() {
		mDriverInfo = (TextView) findViewById(R.id.mDriverInfo);
		mAddress = (TextView) findViewById(R.id.mAddress);
		mChangeAddress = (TextView) findViewById(R.id.mChangeAddress);
		mDefine = (Button) findViewById(R.id.mDefine);
		mCancel = (Button) findViewById(R.id.mCancel);
		mCancel.setOnClickListener(this);
		mDefine.setOnClickListener(this);
		// The driver account is reused as the phone number, so whatever string the payload carries
		// there is what gets dialled.
		phone=driverAccount;
		mDriverInfo.setText("司机"+driverName+"("+driverAccount+")"+"修改目的地");
		mAddress.setText(origdestination);
		mChangeAddress.setText(changedestination);
	}

	private void setUpData() {
		// If the extra is missing, every field stays null. If a key is missing, getString throws,
		// the catch only logs it, and fields assigned before that key keep their values.
		data = getIntent().getStringExtra("pushData");
		if (data != null) {
			try {
				JSONObject object=new JSONObject(data);
				driverName = object.getString("driverName");
				driverAccount = object.getString("driverAccount");
				origdestination = object.getString("origdestination");
				changedestination = object.getString("changedestination");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void actionActivity(Context mContext, String pushData) {
		Intent intent = new Intent(mContext, ChangeAddressDialogActivity.class);
		intent.putExtra("pushData", pushData);
		// FLAG_ACTIVITY_NEW_TASK is required when the caller's context is not an Activity, for
		// example when starting the screen from a push handler.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mCancel:
			this.finish();
			break;
		case R.id.mDefine:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so this screen stays open behind it.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + phone);
			intent.setData(data);
			startActivity(intent);
			break;
		}
	}
}
