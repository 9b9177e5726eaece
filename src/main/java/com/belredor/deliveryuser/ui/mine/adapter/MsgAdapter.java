/*
 * Binds the message list, inflating each row only when there is no recycled one and filling in
 * title, content and date from each Msg.
 */
package com.belredor.deliveryuser.ui.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.Msg;

import java.util.List;

/**
 * 消息中心列表：标题、内容、时间
 */
public class MsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Msg> data;

	public MsgAdapter(Activity activity, List<Msg> data) {
		this.data = data;
		// The inflater is taken from the activity once and reused by every getView call.
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Row count reads the list directly, so changes to it show after the adapter is notified.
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
			// Inflating with a null parent ignores the root's layout params from the XML; a reused
			// row only has its three texts overwritten.
			convertView = inflater.inflate(R.layout.msg_list_item, null);
		}
		Msg msg = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(msg.title);
		((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(msg.content);
		((TextView) convertView.findViewById(R.id.tv_msg_date)).setText(msg.createDate);
		return convertView;
	}
}
