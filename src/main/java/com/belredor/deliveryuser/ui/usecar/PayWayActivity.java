/*
 * Offers four payment methods as tappable text views. Each view is tagged with a one-letter code.
 * One shared listener returns the tapped view's tag under RESULT_PAYWAY and finishes the activity.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.ui.common.Init;

/**
 * 选择支付方式页面<BR>
 * 
 */
public class PayWayActivity extends BaseActivity implements Init {

	private TextView tvFHR, tvSHR, tvYL, tvYE;

	/**
	 * 返回值key
	 */
	public static final String RESULT_PAYWAY = "EXTRA_PAYWAY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.pay_way_activity);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		tvFHR = (TextView) findViewById(R.id.tv_fhrfk);
		tvSHR = (TextView) findViewById(R.id.tv_shrfk);
		tvYL = (TextView) findViewById(R.id.tv_ylzf);
		tvYE = (TextView) findViewById(R.id.tv_yezf);
		// These tags are the exact values returned to the caller, so changing a tag changes the
		// result that callers receive.
		tvFHR.setTag("F");
		tvSHR.setTag("S");
		tvYE.setTag("Y");
		tvYL.setTag("L");
		setListener();
	}

	@Override
	public void setListener() {
		tvFHR.setOnClickListener(clickListener);
		tvSHR.setOnClickListener(clickListener);
		tvYL.setOnClickListener(clickListener);
		tvYE.setOnClickListener(clickListener);
	}

	@Override
	public void initData() {
		tvTitle.setText("选择付款方式");
	}

	/**
	 * A field initializer runs before onCreate, so this listener already exists when setListener
	 * attaches it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra(RESULT_PAYWAY, (String) v.getTag());
			setResult(RESULT_OK, intent);
			doFinish();
		}
	};
}
