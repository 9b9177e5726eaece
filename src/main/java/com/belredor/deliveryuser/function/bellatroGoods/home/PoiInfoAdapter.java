/*
 * Feeds a list with address search suggestions, one row per Tip, showing the tip's name and then
 * its district and address joined together; the caller owns the list and must notify the adapter
 * after changing it.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.belredor.deliveryuser.R;

import java.util.List;

/**
 * 描述: 地址检索的输入提示列表（名称 + 区县地址）
 */
public class PoiInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Tip> list;

    public PoiInfoAdapter(Context context, List<Tip> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false takes layout params from the list without attaching the
            // row; a recycled row skips inflation and only its two texts are rewritten.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
        }
        Tip tip = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(tip.getName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(tip.getDistrict() + tip.getAddress());
        return convertView;
    }
}
