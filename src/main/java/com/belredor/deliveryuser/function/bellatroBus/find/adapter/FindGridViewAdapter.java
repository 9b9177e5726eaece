/*
 * Supplies a fixed grid of eight entries, pairing titles[i] with the icon imags[i] by index.
 * getView reuses recycled rows through a ViewHolder stored as the view tag. Each time position 3
 * is bound, its title TextView is stored in the public field view for outside use.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

public class FindGridViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until position 3 is first bound. After that it points at the TextView from the latest
     * binding of that position.
     */
    public View view;

    public FindGridViewAdapter(Context context) {
        this.context = context;
    }

    //信用标普、货运保险、身份验证、我的招标、物流纠纷、车辆定位、掌上门卡、油卡充值
    private String[] titles = new String[]{"信用标普", "货运保险", "身份验证", "我的招标", "物流纠纷", "车辆定位", "掌上门卡", "油卡充值"};

    /**
     * Must keep the same length and order as titles. getCount uses titles.length and getView reads
     * both arrays with the same index, so a shorter array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] imags = new int[]{R.drawable.find_item_medal, R.drawable.find_item_insurance, R.drawable.find_item_idcard,
            R.drawable.find_item_map, R.drawable.find_item_dispute, R.drawable.find_item_loc,
            R.drawable.find_item_code, R.drawable.find_item_youka};

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return titles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View converView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a newly inflated row runs findViewById. A recycled row gets its holder back from
        // the tag.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.adapter_find_gridview_item, null);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        holder.position = pos;
        holder.tvConten.setText(titles[pos]);
        holder.ivImgageBtn.setImageResource(imags[pos]);
        if(pos==3) {
            view=holder.tvConten;
        }
        return converView;
    }

    public class ViewHolder {

        private ImageView ivImgageBtn;
        private TextView tvConten;
        private int position;

        public ViewHolder(View view) {

            ivImgageBtn = (ImageView) view.findViewById(R.id.ivImgageBtn);
            tvConten = (TextView) view.findViewById(R.id.tvContent);

        }
    }
}
