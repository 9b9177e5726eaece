/*
 * Base for list screens built on PullRecycler: setUpContentView loads layout base_list, and
 * setUpView connects the recycler to this activity as refresh listener, to the layout manager and
 * decoration, and to an adapter. The adapter reads its size from mDataList and creates row holders
 * through getViewHolder, so subclasses fill mDataList, notify the adapter, and implement onRefresh
 * from the listener interface.
 */
package com.bellatro.frameworkxutil.core;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bellatro.frameworkxutil.widgets.pull.BaseListAdapter;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.PullRecycler;
import com.bellatro.frameworkxutil.widgets.pull.layoutmanager.ILayoutManager;
import com.bellatro.frameworkxutil.widgets.pull.layoutmanager.MyLinearLayoutManager;
import com.belredor.deliveryuser.R;

import java.util.ArrayList;

/**
 * 列表页: 布局里要有 PullRecycler(id pullRecycler, 见 layout/base_list);
 * 数据放在 mDataList, 每一项由 getViewHolder 生成, 刷新/加载更多时回调 onRefresh(action)
 */
public abstract class BaseListActivity<T> extends BaseActivity implements PullRecycler.OnRecyclerRefreshListener
{
    protected PullRecycler recycler;
    protected BaseListAdapter adapter;
    protected ArrayList<T> mDataList;

    @Override
    protected void setUpContentView()
    {
        setContentView(R.layout.base_list);
    }

    @Override
    protected void setUpView()
    {
        recycler = (PullRecycler) findViewById(R.id.pullRecycler);
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        // The adapter is built before it is attached; a subclass overriding setUpAdapter must
        // assign adapter there.
        setUpAdapter();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState)
    {
    }

    protected void setUpAdapter()
    {
        adapter = new BaseListAdapter()
        {
            @Override
            protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType)
            {
                return getViewHolder(parent, viewType);
            }

            @Override
            protected int getDataCount()
            {
                // A null mDataList counts as empty, so the list can be shown before any data is
                // loaded.
                return mDataList != null ? mDataList.size() : 0;
            }

            @Override
            protected int getDataViewType(int position)
            {
                return getItemType(position);
            }
        };
    }

    protected ILayoutManager getLayoutManager()
    {
        // Uses the application context, so the layout manager holds no reference to this activity.
        return new MyLinearLayoutManager(getApplicationContext());
    }

    protected RecyclerView.ItemDecoration getItemDecoration()
    {
        // Null by default; override to return a divider or spacing.
        return null;
    }

    protected int getItemType(int position)
    {
        // Every row has view type 0 unless overridden; the value reaches getViewHolder as
        // viewType.
        return 0;
    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);
}
