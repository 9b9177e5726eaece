package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 菜单行：图标、名称、右侧说明和箭头；属性 menuIcon、menuText、menuHint
 */
public class LineMenuView extends LinearLayout {

    public LineMenuView(Context context) {
        this(context, null);
    }

    public LineMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_line_menu, this, true);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineMenuView);
        ImageView icon = (ImageView) findViewById(R.id.line_menu_icon);
        int iconRes = a.getResourceId(R.styleable.LineMenuView_menuIcon, 0);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.line_menu_text)).setText(a.getString(R.styleable.LineMenuView_menuText));
        ((TextView) findViewById(R.id.line_menu_hint)).setText(a.getString(R.styleable.LineMenuView_menuHint));
        a.recycle();
    }
}
