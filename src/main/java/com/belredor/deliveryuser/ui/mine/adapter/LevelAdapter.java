/*
 * Lists membership levels, each row showing the level name with an icon picked from its level
 * code, plus its point range. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.belredor.deliveryuser.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.Level;

import java.util.List;

public class LevelAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<Level> data;
	
	public LevelAdapter(Context mContext, List<Level> adds) {
		this.mContext = mContext;
		this.data = adds;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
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
		ViewHolder mHolder;
		// A fresh row is inflated and its two TextViews are cached in the holder; a recycled row
		// reads the holder from its tag and skips the lookups.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.level_list_item, null);
			mHolder = new ViewHolder();
			mHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			mHolder.tvPoint = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Level level = data.get(position);
		// Codes "A" to "D" map to icons v1 to v4, and any other code, including null, falls back
		// to v4. The name is set the same way in every branch.
		if ("A".equals(level.level)) {
			mHolder.tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v1, 0, 0, 0);
			mHolder.tvLevel.setText(level.name);
		}else if ("B".equals(level.level)) {
			mHolder.tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v2, 0, 0, 0);
			mHolder.tvLevel.setText(level.name);
		}else if ("C".equals(level.level)) {
			mHolder.tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v3, 0, 0, 0);
			mHolder.tvLevel.setText(level.name);
		}else if ("D".equals(level.level)) {
			mHolder.tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4, 0, 0, 0);
			mHolder.tvLevel.setText(level.name);
		}else {
			mHolder.tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4, 0, 0, 0);
			mHolder.tvLevel.setText(level.name);
		}
		// An end of 0 marks an open-ended top range: start 500 with end 0 shows "500以上", while
		// start 100 with end 499 shows "100~499".
		if (level.end == 0) {
			mHolder.tvPoint.setText("" + level.start + "以上");
		}else {
			mHolder.tvPoint.setText("" + level.start + "~" + level.end);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvLevel, tvPoint;
	}

}
