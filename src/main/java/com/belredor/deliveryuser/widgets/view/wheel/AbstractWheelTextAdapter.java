/*
 * A WheelViewAdapter base that turns the text from getItemText into centered TextViews; subclasses
 * supply the count and the text. It keeps no observers and returns no empty view, so WheelView
 * fills slots outside the item range with blank views.
 */
package com.belredor.deliveryuser.widgets.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字条目的滚轮适配器：子类给出条目数和各条的文字，也可自行创建条目View
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A convertView that is not a TextView is not reused. WheelView passes null, so each call
        // creates a new TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Returning null makes WheelView use a blank View as the placeholder.
        return null;
    }

    /**
     * 条目不在适配器内变化：数据变化时调用方为滚轮设置新的适配器
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
