/*
 * Shows the user's orders as four tabs: a RadioGroup picks the tab, and each tab is an
 * OrderListFragment placed into the R.id.fg container. All four fragments get the same "from"
 * value but a different type code. onCreate clears all notifications, reads the starting tab
 * index, then wires the group, and checking the starting button is what loads the first fragment.
 * Each fragment is built on its first selection and kept in its field, so switching back reuses
 * the same instance.
 */
package com.belredor.deliveryuser.ui.order;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;

public class OrderListfgActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
	private RadioGroup rgp;  
	private Fragment fgDDJD; // 订单进度
	private Fragment fgSJJD; // 司机接单
	private Fragment fgSHWC; // 送货完成
	private Fragment fgCancel; // 已取消
	/**
	 * Copied into every fragment's arguments; it comes from the "FROM" extra and is 2 when that
	 * extra is absent.
	 */
	private int from;
	private Bundle bundle;
	/**
	 * The order of this array maps the "index" extra to a tab: 0 is rbt_ddjd and 3 is rbt_cancel.
	 */
	private int[] RadioButtonId = {R.id.rbt_ddjd, R.id.rbt_sjjd, R.id.rbt_shwc, R.id.rbt_cancel};
	/**
	 * Stays 0 when there are no extras; values outside 0..3 make the lookup in initComponent
	 * throw.
	 */
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addContentView(R.layout.order_list_fg_activity);
		
		NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		
		receiveDataFromPreActivity();
		
		initComponent();
	}
	
	private void receiveDataFromPreActivity()
	{
		bundle = getIntent().getExtras();
		
		if (bundle != null)
		{
			// Bundle.getInt returns 0 when the key is missing, so extras without "index" still
			// open the first tab.
			index = bundle.getInt("index");
		}
	}
	
	private void initComponent()
	{
		from = getIntent().getIntExtra("FROM", 2);
		tvTitle.setText("我的订单");
		
		rgp = (RadioGroup)findViewById(R.id.rgp);
		// The listener is registered before check() so that the change check() makes runs
		// onCheckedChanged and shows a fragment.
		rgp.setOnCheckedChangeListener(this);
		
		rgp.check(RadioButtonId[index]);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.rbt_ddjd:
				// Built only on first selection; later selections reuse the cached fragment,
				// including whatever it has loaded since.
				if (fgDDJD == null)
				{
					Bundle args = new Bundle();
					args.putInt(OrderListFragment.EXTRA_FROM, from);
					args.putString(OrderListFragment.EXTRA_TYPE, "W");
					fgDDJD = OrderListFragment.getInstance(args);
				}
				// replace swaps out whichever tab fragment is in the container, so only one list
				// is shown at a time.
				getSupportFragmentManager().beginTransaction().replace(R.id.fg, fgDDJD).commit();

				break;
			case R.id.rbt_sjjd:
				if (fgSJJD == null)
				{
					Bundle args = new Bundle();
					args.putInt(OrderListFragment.EXTRA_FROM, from);
					args.putString(OrderListFragment.EXTRA_TYPE, "T");
					fgSJJD = OrderListFragment.getInstance(args);
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.fg, fgSJJD).commit();
				break;
			case R.id.rbt_shwc:
				if (fgSHWC == null)
				{
					Bundle args = new Bundle();
					args.putInt(OrderListFragment.EXTRA_FROM, from);
					args.putString(OrderListFragment.EXTRA_TYPE, "P");
					fgSHWC = OrderListFragment.getInstance(args);
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.fg, fgSHWC).commit();
				break;
				
			case R.id.rbt_cancel:
				if (fgCancel == null)
				{
					Bundle args = new Bundle();
					args.putInt(OrderListFragment.EXTRA_FROM, from);
					args.putString(OrderListFragment.EXTRA_TYPE, "C");
					fgCancel = OrderListFragment.getInstance(args);
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.fg, fgCancel).commit();
				break;
			default:
				break;
		}
	}
}
