/*
 * Binds a list of car types to list rows, filling each row with a picture, name, box size, load
 * and starting price. The list given to the constructor is held as is, so getCount and getView
 * read it on every layout pass. Rows are recycled through convertView, which is why getView
 * rewrites every field, including the picture, each time.
 */
package com.belredor.deliveryuser.ui.usecar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.CarType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车型列表：图片、名称、车厢尺寸、载重、起步价
 */
public class CarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Not copied, so changes to the caller's list show up after the adapter is told to redraw.
	 */
	private List<CarType> data;

	public CarAdapter(Activity activity, List<CarType> data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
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
		// The row index serves as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the row XML's root are not applied.
			convertView = inflater.inflate(R.layout.car_list_item, null);
		}
		CarType car = data.get(position);
		ImageView ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
		// A null or empty URL sets the default drawable explicitly, which also clears a picture
		// left on a recycled row.
		if (TextUtils.isEmpty(car.imgUrl)) {
			ivCar.setImageResource(R.drawable.car_list_normal);
		} else {
			ImageLoader.getInstance().displayImage(car.imgUrl, ivCar);
		}
		((TextView) convertView.findViewById(R.id.tv_car_name)).setText(car.carName);
		((TextView) convertView.findViewById(R.id.tv_car_size)).setText(car.length + "M * " + car.width + "M * "
				+ car.height + "M");
		((TextView) convertView.findViewById(R.id.tv_fz_value)).setText(car.standardLoad + "吨");
		((TextView) convertView.findViewById(R.id.tv_qbj_value)).setText("￥" + car.startPrice);
		// The same view comes back when recycled, so every text set above overwrites the previous
		// row's values.
		return convertView;
	}
}
