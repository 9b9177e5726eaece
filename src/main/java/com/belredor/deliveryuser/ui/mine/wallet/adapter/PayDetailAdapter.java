/*
 * Lists recharge tiers, each row one sentence built from a RechargeAmount's minimum and bonus
 * amounts.
 */
package com.belredor.deliveryuser.ui.mine.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.RechargeAmount;

import java.util.List;

/**
 * 充值说明：每档充值金额及赠送金额
 */
public class PayDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RechargeAmount> data;

	public PayDetailAdapter(Activity activity, List<RechargeAmount> data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Row count reads the list directly; the list must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_detail_list_item, null);
		}
		// For a tier with minimum 100 and bonus 20 the row reads 充值100元，送20元, each amount printed
		// in the string form its getter's type gives.
		RechargeAmount item = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_pay_detail)).setText("充值" + item.getMinMoney() + "元，送"
				+ item.getGiveMoney() + "元");
		return convertView;
	}
}
