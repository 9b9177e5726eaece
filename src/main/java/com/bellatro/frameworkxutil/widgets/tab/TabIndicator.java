/*
 * Builds a horizontal strip of equal-width tab items from a list of `Tab` entries and tracks which
 * item is selected. `initializeData` inflates one item per tab from `getItemLayout`, which a
 * subclass can override to change the look, and tags each item with its position. A click reads
 * that tag and passes it to `setCurrentTab`. `setCurrentTab` marks only the matching child as
 * selected and then notifies the listener, so the listener hears every selection made through
 * clicks or direct calls. `onDataChanged` shows or hides an optional dot view inside one item.
 */
package com.bellatro.frameworkxutil.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.entities.Tab;
import com.belredor.deliveryuser.R;

import java.util.ArrayList;

/**
 * 底部标签栏: 每个标签一个图标和标题, 选中的标签处于 selected 状态, 可显示红点
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener
{
    /**
     * Optional; while it is null, `setCurrentTab` still updates the selection but skips the
     * callback.
     */
    private OnTabClickListener listener;

    public TabIndicator(Context context)
    {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    protected int getItemLayout()
    {
        return R.layout.widget_tab_indicator_item;
    }

    public void setOnTabClickListener(OnTabClickListener listener)
    {
        this.listener = listener;
    }

    public void initializeData(ArrayList<Tab> tabs)
    {
        // Clears earlier items, so calling this again replaces the tabs instead of appending a
        // second set.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++)
        {
            View item = LayoutInflater.from(getContext()).inflate(getItemLayout(), this, false);
            View icon = item.findViewById(R.id.tab_icon);
            // The icon view may be an `ImageView` or any other view type; for the other types the
            // same resource is set as the view's background instead.
            if (icon instanceof ImageView)
            {
                ((ImageView) icon).setImageResource(tabs.get(i).getIconResId());
            } else
            {
                icon.setBackgroundResource(tabs.get(i).getIconResId());
            }
            ((TextView) item.findViewById(R.id.tab_title)).setText(tabs.get(i).getInfoResId());
            // `onClick` casts this boxed position back to `Integer`, so the tag must stay an
            // `Integer`.
            item.setTag(i);
            item.setOnClickListener(this);
            // Zero width with weight 1 splits the strip evenly; with four tabs, each item gets a
            // quarter of the width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v)
    {
        setCurrentTab((Integer) v.getTag());
    }

    /**
     * 选中第 index 个标签并通知监听者
     */
    public void setCurrentTab(int index)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            // Exactly one child is selected when `index` is in range; an index outside the range
            // leaves none selected, but the listener below is still told that index.
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null)
        {
            listener.onTabClick(index);
        }
    }

    /**
     * 第 index 个标签有 count 条新内容时显示红点, 为 0 时隐藏
     */
    public void onDataChanged(int index, int count)
    {
        View dot = getChildAt(index).findViewById(R.id.tab_dot);
        // Item layouts that have no dot view are skipped, so this is harmless for such layouts.
        if (dot != null)
        {
            dot.setVisibility(count > 0 ? VISIBLE : GONE);
        }
    }

    public interface OnTabClickListener
    {
        void onTabClick(int index);
    }
}
