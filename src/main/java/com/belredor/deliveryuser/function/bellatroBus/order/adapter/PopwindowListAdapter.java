/*
 * Builds a fixed list of menu labels once, in the constructor, and shows each as a single text
 * row. Four rows are always present. A fifth, insurance row is appended only when insuranceId is
 * non-zero, so getCount is 4 or 5 and the first four positions never shift.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情右上角菜单。行的顺序固定（BusOrderDetailsActivity 按下标处理）：
 * 0 交易合同/协议，1 订单详情，2 经纪人资料，3 司机资料，4 投保详情（只在订单有保单时列出）
 */
public class PopwindowListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Filled only in the constructor; nothing here changes it afterwards.
     */
    private List<String> items = new ArrayList<String>();

    /**
     * @param orderStatusId 订单状态（菜单的行与之无关）
     * @param insuranceType 险种：1-单次险，2-水路险，3-流通险，其余为未知险种
     * @param insuranceId   保单ID，0 表示没有保单
     */
    public PopwindowListAdapter(Context context, int orderStatusId, int insuranceType, int insuranceId) {
        this.context = context;
        items.add("交易合同/协议");
        items.add("订单详情");
        items.add("经纪人资料");
        items.add("司机资料");
        if (insuranceId != 0) {
            String[] types = {"单次险", "水路险", "流通险"};
            // e.g. insuranceType 2 → types[1] → "水路险投保详情". Type 0 or 4 falls outside 1–3 and gives
            // just "投保详情".
            items.add((insuranceType >= 1 && insuranceType <= 3 ? types[insuranceType - 1] : "") + "投保详情");
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their inflated layout; only the text is set again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popwindow_list_item, null);
        }
        ((TextView) view.findViewById(R.id.tvPopItem)).setText(items.get(position));
        return view;
    }
}
