/*
 * Offers the same kind of service selection as OtherServiceActivity, but the options are shown in
 * a ListView driven by OtherServiceListAdapter. On confirm, the adapter's selected codes and its
 * readable selection string are returned, together with the trimmed note, under keys whose string
 * values match OtherServiceActivity's. Confirming requires either a non-empty selection from the
 * adapter or a non-blank note.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.ui.usecar.adapter.OtherServiceListAdapter;
import com.belredor.deliveryuser.utils.ToastUtil;

public class OtherServiceListActivity extends BaseActivity{
	/**
	 * 用户选择的服务项
	 */
	public static final String EXTRA_SERVICE = "EXTRA_SERVICE";
	/**
	 * 用户输入的服务项
	 */
	public static final String EXTRA_SERVICE_BZ = "EXTRA_SERVICE_BZ";
	
	/**
	 * Key for the readable selection string that the adapter builds.
	 */
	public static final String EXTRA_SERVICE_STRING = "EXTRA_SERVICE_STRING";
	
	private ListView mlist;
	private OtherServiceListAdapter adapter;
	private EditText otherServiceEdt;
	private Button confirmBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_other_service);
		
		// initComponent must come first, because the click listener set in setListener uses
		// confirmBtn and adapter.
		initComponent();
		setListener();
	}

	private void setListener() {
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation checks the adapter's readable string, not its code string, to decide
				// whether anything is selected.
				if(TextUtils.isEmpty(adapter.getSelectOtherService())&&TextUtils.isEmpty(otherServiceEdt.getText().toString().trim())){
					ToastUtil.showToastShort(OtherServiceListActivity.this, "请勾选服务项或者填写服务内容");
				}else{
					Intent intent = new Intent();
					// The format of the returned codes is decided by the adapter's
					// getUpdataSelectOtherServiceCodes.
					intent.putExtra(EXTRA_SERVICE, adapter.getUpdataSelectOtherServiceCodes());
					intent.putExtra(EXTRA_SERVICE_STRING, adapter.getSelectOtherService());
					intent.putExtra(EXTRA_SERVICE_BZ, otherServiceEdt.getText().toString().trim());
					setResult(RESULT_OK, intent);
					doFinish();
				}
			}
		});
	}

	private void initComponent() {
		tvTitle.setText("其他服务");
		mlist = (ListView) findViewById(R.id.list_otherService);
		adapter = new OtherServiceListAdapter(OtherServiceListActivity.this);
		mlist.setAdapter(adapter);
		otherServiceEdt = (EditText) findViewById(R.id.edt_otherService);
		confirmBtn = (Button) findViewById(R.id.bt_confirm);
	}
}
