/*
 * Adapter for picking a licence plate's one-character province abbreviation. A fixed array of 31
 * abbreviations supplies the count, items and ids. getView binds each abbreviation to a recycled
 * row through a ViewHolder.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 车牌归属地简称选择（京、津、沪……）
 */
public class PlateNumberAdapter extends BaseAdapter {

    private Context context;

    private String[] plateCities = new String[]{"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁",
            "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};

    public PlateNumberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return plateCities.length;
    }

    @Override
    public Object getItem(int i) {
        return plateCities[i];
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, which stays stable only because the array never changes.
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when none is recycled. Its holder is stored in the tag so later
        // reuse skips findViewById.
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's root layout params are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plate_number, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvPlateCity.setText(plateCities[pos]);
        return convertView;
    }

    public class ViewHolder {

        public TextView tvPlateCity;

        public ViewHolder(View view) {
            tvPlateCity = (TextView) view.findViewById(R.id.tvPlateCity);
        }
    }
}
