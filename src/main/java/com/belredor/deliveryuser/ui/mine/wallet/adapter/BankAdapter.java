/*
 * Shows bank names as a list, one string per row, recycling rows and rewriting only the name text.
 */
package com.belredor.deliveryuser.ui.mine.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

import java.util.List;

/**
 * 银行列表：每行一个银行名称
 */
public class BankAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> data;

	public BankAdapter(Activity activity, List<String> data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Row count reads the caller's list directly, so adding banks and notifying the adapter
		// shows them.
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
			// Inflating with a null parent ignores the root's layout params from the XML; a
			// recycled row keeps its view and only the name changes.
			convertView = inflater.inflate(R.layout.bank_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(data.get(position));
		return convertView;
	}
}
