/*
 * Reuses `TabIndicator`'s tab building, selection and dot handling unchanged and swaps only the
 * item layout returned by `getItemLayout`; both constructors just forward to the parent.
 */
package com.bellatro.frameworkxutil.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.belredor.deliveryuser.R;

/**
 * 顶部标签栏: 标题下面一条线, 线的背景是 Tab 的图标(selector), 选中时变色
 */
public class TopTabIndicator extends TabIndicator
{
    public TopTabIndicator(Context context)
    {
        super(context);
    }

    public TopTabIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected int getItemLayout()
    {
        return R.layout.widget_top_tab_item;
    }
}
