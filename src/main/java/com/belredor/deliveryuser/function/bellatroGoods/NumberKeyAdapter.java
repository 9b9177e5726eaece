/*
 * Shows number keys in a RecyclerView, one TextView per key, backed by the caller's own list. Each
 * bound item takes its text from codeValue and its background from codeType, and a click forwards
 * the view and its position to the listener set through setItemClickListener.
 */
package com.belredor.deliveryuser.function.bellatroGoods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NumberKey;
import com.belredor.deliveryuser.function.bellatroGoods.listeners.ItemClickListener;

import java.util.ArrayList;

public class NumberKeyAdapter extends RecyclerView.Adapter<NumberKeyAdapter.NumberItem> {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<NumberKey> mDatas;
    /**
     * Checked at click time, so it may be set or replaced after items are bound; when null, clicks
     * do nothing.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public NumberKeyAdapter(Context context, ArrayList<NumberKey> datas) {
        mContext = context;
        // The caller's list is kept as given, so later changes to it show only after the adapter
        // is notified.
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public NumberItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_number, parent, false);
        return new NumberItem(view);
    }

    @Override
    public void onBindViewHolder(NumberItem holder, final int position) {
        NumberKey numberKey = mDatas.get(position);
        // codeType 1 gets a white background and any other value gets color_aaaaaa; both branches
        // set it, so a recycled holder never keeps the previous key's color.
        if (numberKey.getCodeType() == 1) {
            holder.textView.setBackgroundResource(R.color.white);
        } else {
            holder.textView.setBackgroundResource(R.color.color_aaaaaa);
        }
        holder.textView.setText(numberKey.getCodeValue());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // position is captured when the item is bound, so if items are inserted or
                    // removed without rebinding, the reported index can differ from the item's
                    // current place.
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    class NumberItem extends RecyclerView.ViewHolder {
        TextView textView;

        public NumberItem(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.list_item_number_key);
        }
    }
}
