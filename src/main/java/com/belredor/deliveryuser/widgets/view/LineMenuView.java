/*
 * Inflates a fixed row layout into itself and fills its text from the android:text attribute.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 可点击的菜单行：左侧为android:text给出的名称，右侧为箭头
 */
public class LineMenuView extends LinearLayout {

    public LineMenuView(Context context) {
        this(context, null);
    }

    public LineMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot set to true makes the layout's views direct children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_line_menu, this, true);
        setClickable(true);
        // Index 0 matches the single attribute requested. recycle returns the TypedArray to the
        // pool.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.line_menu_text)).setText(a.getText(0));
        a.recycle();
    }
}
