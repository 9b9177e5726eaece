/*
 * Single-choice list of car types read from a string-array resource of "name;code" entries. The
 * chosen row's position is kept in index, where -1 means nothing is chosen. Each click stores the
 * row's position and calls notifyDataSetChanged, so getView redraws every row and checks only the
 * one at index. The clicked row's name and code then go to the listener set by registerOnClick.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.belredor.deliveryuser.R;

public class CarTypeAdapter extends BaseAdapter {

	private Context context;
	private String[] _cartype;
	private ICarTypeClickCListener listener;
	private int index = -1;

	public CarTypeAdapter(Context context) {
		super();
		this.context = context;
		_cartype = context.getResources().getStringArray(R.array.car_type);
	}

	@Override
	public int getCount() {
		return _cartype.length;
	}

	@Override
	public Object getItem(int i) {
		return _cartype[i];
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
					R.layout.item_select_car_type, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A recycled RadioButton may still be checked from the row it showed before, so it is
		// cleared before the index test decides its state.
		holder.rb_cartype.setChecked(false);

		holder.pos = pos;
		String[] temp = _cartype[pos].split(";");
		holder.rb_cartype.setText(temp[0]);

		holder.carLength = temp[0];
		holder.cartypeCode = temp[1];

		// Only the row whose position equals index is drawn as checked; while index is -1, no row
		// is.
		if (index == pos) {
			holder.rb_cartype.setChecked(true);
			holder.ivCheck.setVisibility(View.VISIBLE);
		} else {
			holder.rb_cartype.setChecked(false);
			holder.ivCheck.setVisibility(View.GONE);
		}

		return view;
	}

	public class ViewHolder {
		public RadioButton rb_cartype;
		private String carLength;
		public String cartypeCode;
		private int pos;
		private ImageView ivCheck;

		public ViewHolder(View view) {
			rb_cartype = (RadioButton) view.findViewById(R.id.rb_select);
			rb_cartype.setOnClickListener(onClickListener);
			rb_cartype.setChecked(false);
			ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
		}

		private View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivCheck.setVisibility(rb_cartype.isChecked() ? View.VISIBLE : View.GONE);

				if (rb_cartype.isClickable()) {
					index = pos;
					CarTypeAdapter.this.notifyDataSetChanged();
				}
				// The listener is called on every click, including a repeat click on the row
				// already chosen, so it must be registered before the list is shown.
				listener.onClick(CarTypeAdapter.this, carLength, cartypeCode);
			}
		};
	}

	public void registerOnClick(ICarTypeClickCListener listener) {
		this.listener = listener;
	}

	public interface ICarTypeClickCListener {
		void onClick(CarTypeAdapter adapter, String carCombineText,
				String cartypeCode);
	}
}
