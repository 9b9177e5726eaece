/*
 * Lists city entries, each a map holding "name" and "code", for selection in an adapter-backed
 * view. setContent pads the list to a multiple of three with blank entries, and getView binds each
 * entry to a recycled ViewHolder that hides blank cells. A selection is reported when an item's
 * text gains focus: the holder passes its position, the adapter's parentPosition, the name and the
 * code to the OnItemClickListener.
 */
package com.belredor.deliveryuser.function.bellatroBus.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<HashMap<String, Object>> list = null;
	private OnItemClickListener onItemClickListener = null;
	/**
	 * Passed back unchanged with every selection. Only setContent changes it; refresh leaves it as
	 * it was.
	 */
	private int parentPosition = 0;

	public SelectCityAdapter(Context context) {
		super();
		// The application context is kept only for inflating item layouts.
		this.context = context.getApplicationContext();
		list = new ArrayList<HashMap<String, Object>>();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.onItemClickListener = l;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so the padding is appended to the
	 * caller's list. For example, 7 entries gives 7 % 3 = 1, so 3 - 1 = 2 blank entries are added,
	 * for 9 in all. A list of 6, or an empty list, is left unchanged.
	 */
	public void setContent(ArrayList<HashMap<String, Object>> list, int parentPos) {
		this.list = list;
		this.parentPosition = parentPos;
		if (this.list.size() % 3 != 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", "");
			map.put("code", "");

			int size = 3 - (this.list.size() % 3);

			for (int i = 0; i < size; i++)
				this.list.add(map);

		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list ==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list ==null?null:this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is reassigned on each bind because a recycled holder can move to another
		// position, and the focus listener reads these fields at the time of the event.
		holder.adapter = this;
		holder.parentPosition = this.parentPosition;
		holder.position = position;
		// Both keys must be present and non-null in every entry, or toString throws; padding
		// entries hold "" for both.
		holder.code = this.list.get(position).get("code").toString();
		holder.text.setText(this.list.get(position).get("name").toString());
		// Padding entries have an empty name, so their cells are hidden with GONE.
		holder.text.setVisibility(StringUtil.isEmpty(holder.text.getText().toString())?View.GONE:View.VISIBLE);

		return convertView;
	}

	/**
	 * Unlike setContent, this neither pads the list nor changes parentPosition.
	 */
	public void refresh(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		private SelectCityAdapter adapter = null;
		private TextView text = null;
		private String code = null;
		private int position = 0;
		private int parentPosition = 0;

		public ViewHolder(View v) {
			text = (TextView) v.findViewById(R.id.ProvinceItem_Text);
			text.setOnFocusChangeListener(onFocusChangeListener);
		}

		/**
		 * Gaining focus is the selection signal; in every other case focus is cleared, so the cell
		 * can report again when it next gains focus.
		 */
		private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (onItemClickListener != null && hasFocus && !text.getText().equals("")) {
					onItemClickListener.onItemClick(adapter, text, position, parentPosition, text.getText().toString(), code);
				} else {
					text.clearFocus();
				}
			}
		};
	}

	/**
	 * 点击事件接口
	 *
	 */
	public interface OnItemClickListener {
		void onItemClick(BaseAdapter adapter, View v, int position, int parentPosition, String text, String code);
	}
}
