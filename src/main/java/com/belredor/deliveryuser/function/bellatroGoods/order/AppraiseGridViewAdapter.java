/*
 * Lays out appraisal tags in a grid where each cell holds a CheckBox and a TextView. A tap on the
 * text goes to the OnItemClickClass listener along with that cell's CheckBox and TextView, and the
 * listener decides what selection means. Each bind also stores the on-screen TextView back into
 * the item's mViewBtn.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GridViewInfor;

import java.util.ArrayList;

/**
 * 描述: 评价标签的适配器，选中状态保存在每项隐藏的 CheckBox 中，由 OnItemClickClass 切换
 */
public class AppraiseGridViewAdapter extends BaseAdapter {
    private ArrayList<GridViewInfor> mList;
    private Context mContext;
    private OnItemClickClass onItemClickClass;

    public AppraiseGridViewAdapter(ArrayList<GridViewInfor> list, Context context, OnItemClickClass onItemClickClass) {
        this.mList = list;
        this.mContext = context;
        this.onItemClickClass = onItemClickClass;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appraise_grid, parent, false);
            // The holder is built only for a fresh cell and kept in the view tag, so recycled
            // cells skip the findViewById calls.
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridViewInfor infor = mList.get(position);
        // A recycled cell may have shown another item, so mViewBtn is reassigned on every bind;
        // the item bound to a view most recently holds it.
        infor.mViewBtn = holder.tv;
        holder.tv.setText(infor.mName);
        // The listener is replaced on each bind so the captured position always matches the item
        // now shown; a null listener makes taps do nothing.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickClass != null) {
                    onItemClickClass.OnItemClick(v, position, holder.cb, holder.tv);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the cell's two child views in its tag.
     */
    class ViewHolder {
        CheckBox cb;
        TextView tv;
    }

    /**
     * Receives the tapped view, its position and that cell's CheckBox and TextView; only taps on
     * the TextView call it.
     */
    public interface OnItemClickClass {
        void OnItemClick(View v, int position, CheckBox cb, TextView tv);
    }
}
