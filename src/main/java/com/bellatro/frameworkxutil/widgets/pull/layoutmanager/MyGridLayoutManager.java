/*
 * Grid layout manager for PullRecycler. PullRecycler reads its last visible position to detect the
 * end of the list and asks it for span setup once an adapter is set.
 */
package com.bellatro.frameworkxutil.widgets.pull.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellatro.frameworkxutil.widgets.pull.BaseListAdapter;

/**
 * 网格列表; "正在加载"和分组标题占满一行
 */
public class MyGridLayoutManager extends GridLayoutManager implements ILayoutManager
{
    public MyGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return this;
    }

    @Override
    public void setUpAdapter(final BaseListAdapter adapter)
    {
        setSpanSizeLookup(new SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Footer and section-header rows take the full span count, for example all 3
                // columns, while every other row takes one column.
                return adapter.isLoadMoreFooter(position) || adapter.isSectionHeader(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public int findLastVisiblePosition()
    {
        return findLastVisibleItemPosition();
    }
}
