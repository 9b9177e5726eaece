/*
 * Single-column linear layout manager for PullRecycler. It returns itself as the RecyclerView
 * manager and reports the last visible item for end-of-list detection.
 */
package com.bellatro.frameworkxutil.widgets.pull.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellatro.frameworkxutil.widgets.pull.BaseListAdapter;

/**
 * 竖直列表(列表页默认)
 */
public class MyLinearLayoutManager extends LinearLayoutManager implements ILayoutManager
{
    public MyLinearLayoutManager(Context context)
    {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return this;
    }

    /**
     * A single column needs no span rules, so there is nothing to set up.
     */
    @Override
    public void setUpAdapter(BaseListAdapter adapter)
    {
    }

    @Override
    public int findLastVisiblePosition()
    {
        return findLastVisibleItemPosition();
    }
}
