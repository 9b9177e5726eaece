/*
 * Lists three fixed payment ways, and the row index is the identity of the choice. setAmount and
 * setRewardStatus each store a value and ask the list to redraw. getView adds the discount to the
 * third row only when the reward flag is set and the amount is positive.
 */
package com.belredor.deliveryuser.ui.usecar.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 付款方式，行的顺序即 F（发货人付款）、S（收货人付款）、Y（线上支付）；
 * 有线上支付立减时第三行带上立减金额
 */
public class PayTypeAdapter extends BaseAdapter {
	private static final String[] NAMES = { "发货人付款", "收货人付款", "线上支付" };
	private LayoutInflater inflater;
	/**
	 * Stays 0 until setAmount is called, which keeps the discount text hidden.
	 */
	private double amount;
	private boolean rewardStatus;

	public PayTypeAdapter(FragmentActivity activity) {
		inflater = LayoutInflater.from(activity);
	}

	public void setAmount(double amount) {
		this.amount = amount;
		notifyDataSetChanged();
	}

	public void setRewardStatus(boolean rewardStatus) {
		this.rewardStatus = rewardStatus;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_type_list_item, null);
		}
		String name = NAMES[position];
		// For example, amount 5.0 with rewardStatus true shows "线上支付（立减5.0元）", because double
		// concatenation keeps ".0". A zero or negative amount shows the plain name.
		if (position == 2 && rewardStatus && amount > 0) {
			name += "（立减" + amount + "元）";
		}
		((TextView) convertView.findViewById(R.id.tv_payType)).setText(name);
		return convertView;
	}
}
