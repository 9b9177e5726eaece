/*
 * Shows car lengths from a string-array resource as checkboxes and lets the user pick at most
 * three. Each array entry is "name;code"; the first entry shows its name alone and the others get
 * a 米 suffix. The selection is held in two parallel lists, one of codes and one of names, which
 * each row's check listener updates together. After every change the adapter rebuilds comma-joined
 * display and code strings and passes them to the listener set by registerOnClickButton, which
 * must be registered before the first check change.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;

import java.util.ArrayList;
import java.util.List;

public class CarLengthAdapter extends BaseAdapter {

	private Context context;
	private String[] _carLength;
	private IClickCListener listener;
	private List<String> lengthCode = new ArrayList<String>();
	private List<String> strLength = new ArrayList<String>();

	public CarLengthAdapter(Context context) {
		super();
		this.context = context;
		_carLength = context.getResources().getStringArray(R.array.car_length);
	}

	@Override
	public int getCount() {
		return _carLength.length;
	}

	@Override
	public Object getItem(int i) {
		return _carLength[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_select_car_length, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.pos = pos;
		// temp[0] is the shown name and temp[1] the code, so every entry in the resource must
		// contain a ';'.
		String[] temp = _carLength[pos].split(";");
		if (pos == 0) {
			holder.cb_carLength.setText(temp[0]);
		} else {
			holder.cb_carLength.setText(temp[0] + "米");
		}

		holder.carLength = temp[0];
		holder.carLengthCode = temp[1];
		// The listener is detached while the checked state is restored, so a recycled view does
		// not add or remove entries for the row it now shows; it is attached again afterwards.
		holder.cb_carLength.setOnCheckedChangeListener(null);
		// The checked state comes from the shared code list, not from the view, so a recycled
		// checkbox shows the state of its new row.
		boolean selected = lengthCode.contains(temp[1]);
		holder.cb_carLength.setChecked(selected);
		holder.ivCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
		holder.cb_carLength.setOnCheckedChangeListener(holder.listener);
		return view;
	}

	/**
	 * Joins the selected names with commas and drops the trailing comma. For ["不限","4.2"] the
	 * display text is "不限车长,4.2米" and the code text joins the matching codes. The code text is built
	 * from lengthCode. No selection gives two empty strings.
	 */
	private void getCarLenth() {

		StringBuffer bufCarLength = new StringBuffer();
		StringBuffer bufCarLengthCode = new StringBuffer();
		for (int i = 0; i < strLength.size(); i++) {
			String name = strLength.get(i);
			String displayName;
			if (name.equals("不限")) {
				displayName = "不限车长";
			} else {
				displayName = name + "米";
			}
			bufCarLength.append(displayName).append(",");
			bufCarLengthCode.append(lengthCode.get(i)).append(",");
		}

		String lenth, lenCode;
		if (StringUtil.isEmpty(bufCarLength.toString())) {
			lenth = bufCarLength.toString();
		} else {
			// Removes the trailing comma left by the loop, for example "4.2米," becomes "4.2米".
			lenth = bufCarLength.substring(0, bufCarLength.toString().length() - 1);
		}

		if (StringUtil.isEmpty(bufCarLengthCode.toString())) {
			lenCode = bufCarLengthCode.toString();
		} else {
			lenCode = bufCarLengthCode.substring(0, bufCarLengthCode.toString().length() - 1);
		}

		listener.onClick(this, strLength, lenth, lenCode);
	}

	public class ViewHolder {
		public CheckBox cb_carLength;
		private String carLength;
		public String carLengthCode;
		private int pos;
		private ImageView ivCheck;

		public ViewHolder(View view) {
			cb_carLength = (CheckBox) view.findViewById(R.id.cb_select);
			cb_carLength.setOnCheckedChangeListener(listener);
			ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
		}

		private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

				boolean checked = cb_carLength.isChecked();
				if (checked) {
					ivCheck.setVisibility(View.VISIBLE);
					// With three codes already chosen, a fourth check is undone at once.
					// setChecked(false) re-enters this listener through the unchecked branch,
					// which removes this row's code; that code is not in the lists, so the lists
					// stay the same, and the unchanged selection is reported.
					if (lengthCode.size() == 3) {
						ivCheck.setVisibility(View.GONE);
						cb_carLength.setChecked(false);
						Toast.makeText(context, "最多只能选择3个车长", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					lengthCode.add(carLengthCode);
					strLength.add(carLength);
				} else {
					ivCheck.setVisibility(View.GONE);
					// Removal by value drops the first equal entry from each list, so the code and
					// name at the same index go out together.
					lengthCode.remove(carLengthCode);
					strLength.remove(carLength);
					CarLengthAdapter.this.notifyDataSetChanged();
				}
				getCarLenth();
			}

		};

	}

	/**
	 * This listener is called from getCarLenth on every check change, so it has to be set before
	 * any row is toggled.
	 */
	public void registerOnClickButton(IClickCListener listener) {
		this.listener = listener;
	}

	/**
	 * Gets the adapter, the live list of selected names, the joined display text and the joined
	 * codes.
	 */
	public interface IClickCListener {
		void onClick(CarLengthAdapter adapter, List<String> data,
				String carLengthText, String temp);
	}
}
