/*
 * Shows wallet history in three tabs. Each tab is backed by its own IEListFragment with type
 * ORDER, CZ or TX, placed in its own container. A tab's fragment is created on the first check of
 * its radio button and then kept, so switching tabs only toggles container visibility. initData
 * checks the first tab, which fires the listener and loads the order list on open.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.ui.common.Init;

/**
 * 
 * 类名：收支明细
 */
public class IEDetailActivity extends BaseActivity implements Init {

	private RadioGroup radioGroup;
	private View viewOrder;
	private View viewCZ;
	private View viewTX;

	/**
	 * Each fragment stays null until its tab is first checked. After that it is reused, so its
	 * loaded list and page position survive tab switches.
	 */
	private IEListFragment fgOrder;
	private IEListFragment fgCZ;
	private IEListFragment fgTX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ie_detail_acitivity);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.rgp);
		viewOrder = findViewById(R.id.fl_list_order);
		viewCZ = findViewById(R.id.fl_list_cz);
		viewTX = findViewById(R.id.fl_list_tx);
		setListener();
	}

	@Override
	public void setListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbt_ddjl:
					// The replace transaction is committed only on the first check. Later checks
					// just change which of the three containers is visible.
					if (null == fgOrder) {
						Bundle arguments = new Bundle();
						arguments.putString(IEListFragment.EXTRA_TYPE, IEListFragment.EXTRA_TYPE_ORDER);
						fgOrder = IEListFragment.getInstance(arguments);
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_list_order, fgOrder).commit();
					}
					viewCZ.setVisibility(View.GONE);
					viewTX.setVisibility(View.GONE);
					viewOrder.setVisibility(View.VISIBLE);
					break;
				case R.id.rbt_czjl:
					if (null == fgCZ) {
						Bundle arguments = new Bundle();
						arguments.putString(IEListFragment.EXTRA_TYPE, IEListFragment.EXTRA_TYPE_CZ);
						fgCZ = IEListFragment.getInstance(arguments);
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_list_cz, fgCZ).commit();
					}
					viewTX.setVisibility(View.GONE);
					viewOrder.setVisibility(View.GONE);
					viewCZ.setVisibility(View.VISIBLE);
					break;
				case R.id.rbt_txjl:
					if (null == fgTX) {
						Bundle arguments = new Bundle();
						arguments.putString(IEListFragment.EXTRA_TYPE, IEListFragment.EXTRA_TYPE_TX);
						fgTX = IEListFragment.getInstance(arguments);
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_list_tx, fgTX).commit();
					}
					viewOrder.setVisibility(View.GONE);
					viewCZ.setVisibility(View.GONE);
					viewTX.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		tvTitle.setText("收支明细");
		// Checking here fires the listener registered in setListener, which initViews already ran,
		// so the order tab is built and shown at start.
		radioGroup.check(R.id.rbt_ddjl);
	}

}
