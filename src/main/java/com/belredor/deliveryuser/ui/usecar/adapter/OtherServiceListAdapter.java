/*
 * Shows five fixed services as check boxes and keeps their state in a boolean array indexed like
 * the parallel CODES and NAMES arrays. getView copies that state onto each recycled check box and
 * writes user changes back. Both getters build their result from the same array, one as display
 * names and one as a code string.
 */
package com.belredor.deliveryuser.ui.usecar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belredor.deliveryuser.R;

/**
 * 其他服务勾选列表：服务代码 G、R、T、X、W 与 OtherServiceActivity 相同
 */
public class OtherServiceListAdapter extends BaseAdapter {
	/**
	 * CODES, NAMES and checked share indexes, so index i in each is the same service; reorder them
	 * together.
	 */
	private static final String[] CODES = { "G", "R", "T", "X", "W" };
	private static final String[] NAMES = { "跟车", "需回单", "需小推车", "协助搬运", "尾板车" };
	private LayoutInflater inflater;
	/**
	 * All entries start false, so a new adapter has nothing selected.
	 */
	private boolean[] checked = new boolean[CODES.length];

	public OtherServiceListAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
	}

	/** 勾选的服务名称，以“、”分隔；未勾选时为 "" */
	public String getSelectOtherService() {
		return join(NAMES, "、");
	}

	/** 勾选的服务代码，以 "$" 分隔；未勾选时为 null */
	public String getUpdataSelectOtherServiceCodes() {
		String codes = join(CODES, "$");
		// For example, with G and X checked this gives "G$X"; with nothing checked the empty join
		// becomes null instead of "".
		return codes.length() == 0 ? null : codes;
	}

	private String join(String[] values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (checked[i]) {
				// The separator goes only before the second and later picks, so checking items 0
				// and 3 gives "跟车、协助搬运" with no leading separator.
				sb.append(sb.length() == 0 ? "" : separator).append(values[i]);
			}
		}
		return sb.toString();
	}

	@Override
	public int getCount() {
		return CODES.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.other_service_list_item, null);
		}
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_service);
		// The old listener is removed first so that restoring state on a recycled box does not
		// fire it and overwrite another row's entry in checked.
		cb.setOnCheckedChangeListener(null);
		cb.setText(NAMES[position]);
		cb.setChecked(checked[position]);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is captured as final, so each listener writes only its own row's slot.
				checked[position] = isChecked;
			}
		});
		return convertView;
	}
}
