/*
 * Shows a title and a body passed in the launching Intent as EXTRA_TITLE and EXTRA_CONTENT, each
 * put in its TextView after protocol_activity is added; tvTitle is then set to fixed user-terms
 * text.
 */
package com.belredor.deliveryuser.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;

public class ProtocolActivity extends BaseActivity{
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_CONTENT = "EXTRA_CONTENT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.protocol_activity);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
		((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra(EXTRA_CONTENT));
		tvTitle.setText("用户条款");
	}
}
