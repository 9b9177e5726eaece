/*
 * Turns three parallel lists of province, city and area id strings into list rows, each showing a
 * resolved place name. The lists share indexes: row i reads element i of each list. The province
 * list's size alone sets the row count, so the city and area lists must be at least that long.
 * ProvincesCascade resolves the three ids into a name, and the last row gets a different marker
 * image from the rows above it.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.ProvincesCascade;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<String> provinceListData;
    private List<String> cityListData;
    private List<String> areaListData;
    private ProvincesCascade pc;

    public AddressAdapter(Context context,List<String> provinceListData,List<String> cityListData,List<String> areaListData) {
        this.context = context;
        this.provinceListData = provinceListData;
        this.cityListData = cityListData;
        this.areaListData =areaListData;
        pc =ProvincesCascade.newInstance(context);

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
        AddressAdapter.ViewHolder holder;
        // A row view is inflated and given a holder only when there is no view to reuse; a
        // recycled view brings its holder back through the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_item_end_palce, null);
            holder = new AddressAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (AddressAdapter.ViewHolder) view.getTag();
        }
        holder.pos = position;

        if (provinceListData.size() >0) {
            // A province id whose value is not above 0 shows an empty label with no lookup, and
            // the city and area entries for that row are not read.
            if (StringUtil.toLong(provinceListData.get(position)) > 0) {

                holder.tvEndPlace.setText(pc.getPositionNameById(StringUtil.toLong(provinceListData.get(position)),StringUtil.toLong(cityListData.get(position)),StringUtil.toLong(areaListData.get(position)), 3));

            } else {
                holder.tvEndPlace.setText("");
            }

            // With 3 rows, positions 0 and 1 get the centre image and position 2 gets the end
            // image.
            holder.ivEndHint.setImageResource(position == provinceListData.size() - 1 ? R.drawable.add_order_end_img : R.drawable.add_order_centre_img);
        }
        return view;

    }


    public class ViewHolder {
        private TextView tvEndPlace;
        private ImageView ivEndHint;
        private int pos;

        public ViewHolder(View view) {
            tvEndPlace = (TextView) view.findViewById(R.id.end_place);
            ivEndHint = (ImageView) view.findViewById(R.id.ivEndHint);
        }

    }

}
