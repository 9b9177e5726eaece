/*
 * A GridView that always measures to the full height of all its rows, so it shows every row inside
 * a scrolling parent instead of scrolling itself.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部条目的高度显示的GridView（放在ScrollView或列表中时使用）
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets GridView report its total row height. Shifting right by
        // two keeps the size within the 30 bits MeasureSpec holds for a size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
