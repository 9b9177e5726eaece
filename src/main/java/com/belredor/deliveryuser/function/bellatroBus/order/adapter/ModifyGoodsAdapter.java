/*
 * Lists destination rows built from three code lists the caller passes in. The same index in the
 * province, city and area lists forms one destination, and getCount follows the province list.
 * Each row shows a name looked up through ProvincesCascade. Its delete control removes that index
 * from all three lists, refreshes the view, then hands the lists to the registered
 * IClickButtonListener. The lists are kept by reference, so removals here change the caller's
 * lists, and all three must stay the same length.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.ProvincesCascade;

import java.util.List;

/**
 * 修改货源的目的地列表：每行一个目的地（省、市、县编码三个列表同一下标），
 * 目的地多于一个时每行可删除，删除后通过 IClickButtonListener 交回三个列表
 */
public class ModifyGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<String> provinceListData;
    private List<String> cityListData;
    private List<String> areaListData;
    private ProvincesCascade pc;
    private IClickButtonListener listener;

    /**
     * The lists are assigned, not copied, so later changes by either side are seen by the other.
     */
    public ModifyGoodsAdapter(Context context, List<String> provinceListData, List<String> cityListData, List<String> areaListData) {
        this.context = context;
        this.provinceListData = provinceListData;
        this.cityListData = cityListData;
        this.areaListData = areaListData;
        // One ProvincesCascade per adapter, used for every row's name lookup.
        pc = ProvincesCascade.newInstance(context);
    }

    @Override
    public int getCount() {
        return provinceListData.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_end_palce, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The holder's listener is set once per view, so the position is updated on every bind so
        // that delete removes the row currently shown.
        holder.pos = position;
        // A province code that StringUtil.toLong does not turn into a positive number gives a
        // blank row instead of a lookup.
        if (StringUtil.toLong(provinceListData.get(position)) > 0) {
            holder.tvEndPlace.setText(pc.getPositionNameById(StringUtil.toLong(provinceListData.get(position)), StringUtil.toLong(cityListData.get(position)), StringUtil.toLong(areaListData.get(position)), 3));
        } else {
            holder.tvEndPlace.setText("");
        }
        // Delete is hidden when only one destination is left, so this control can never empty the
        // list.
        holder.delect.setVisibility(provinceListData.size() > 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    public void registerOnClick(IClickButtonListener listener) {
        this.listener = listener;
    }

    public interface IClickButtonListener {
        void onClick(ModifyGoodsAdapter context, List<String> provinceListData, List<String> cityListData, List<String> areaListData);
    }

    public class ViewHolder {
        private TextView tvEndPlace;
        private View delect;
        private int pos;

        public ViewHolder(View view) {
            tvEndPlace = (TextView) view.findViewById(R.id.end_place);
            delect = view.findViewById(R.id.end_place_delect);
            // 行本身的点击交给 ListView 的 OnItemClickListener（重新选择该目的地）
            tvEndPlace.setClickable(false);
            delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same index is removed from all three lists to keep them aligned;
                    // removing from one alone would pair later provinces with the wrong cities and
                    // areas.
                    provinceListData.remove(pos);
                    cityListData.remove(pos);
                    areaListData.remove(pos);
                    notifyDataSetChanged();
                    if (listener != null) {
                        // Without a registered listener the lists are still changed, but nobody is
                        // told.
                        listener.onClick(ModifyGoodsAdapter.this, provinceListData, cityListData, areaListData);
                    }
                }
            });
        }
    }
}
