/*
 * Adapts a list of HistoryAddressMode records to rows that show the address name and the full
 * address. The list reference is kept as given, not copied, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.HistoryAddressMode;

import java.util.List;

/**
 * 描述: 历史地址列表（地址名称 + 详细地址）
 */
public class HistoryAddressAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryAddressMode> list;

    public HistoryAddressAdapter(Context context, List<HistoryAddressMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the history is loaded.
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
            // Inflating with parent and false applies the row layout's own size attributes without
            // attaching the view; the ListView attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
        }
        HistoryAddressMode mode = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mode.getAddressName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(mode.getAddress());
        return convertView;
    }
}
