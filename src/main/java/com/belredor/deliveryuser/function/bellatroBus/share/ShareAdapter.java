/*
 * Supplies one text row per share target name, and getItemId returns the array index, so a click
 * position maps straight to an entry in names.
 */
package com.belredor.deliveryuser.function.bellatroBus.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 分享平台，顺序与 YMShareActivity 的下标一致：微信、朋友圈、QQ、QQ空间、短信
 */
public class ShareAdapter extends BaseAdapter {

    private Context context;
    /**
     * Reordering this array changes which target each position stands for, for any code that keys
     * on the index.
     */
    private String[] names = new String[]{"微信", "朋友圈", "QQ", "QQ空间", "短信"};

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // Only a fresh view is inflated; a recycled one just has its label replaced.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share, null);
        }
        ((TextView) view.findViewById(R.id.tvShareName)).setText(names[pos]);
        return view;
    }
}
