/*
 * Fragment form of the list screen: onCreateView inflates base_list, and BaseFragment then calls
 * setUpView, which finds the recycler and the empty-state views, registers this fragment for
 * refresh events and attaches an adapter that reads its size from mDataList and builds rows
 * through getViewHolder. Subclasses fill mDataList, notify the adapter and implement onRefresh;
 * noDataListLayout and no_text are only looked up here, so showing or hiding them is left to
 * subclasses.
 */
package com.bellatro.frameworkxutil.core;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatro.frameworkxutil.widgets.pull.BaseListAdapter;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.PullRecycler;
import com.bellatro.frameworkxutil.widgets.pull.layoutmanager.ILayoutManager;
import com.bellatro.frameworkxutil.widgets.pull.layoutmanager.MyLinearLayoutManager;
import com.belredor.deliveryuser.R;

import java.util.ArrayList;

/**
 * 列表页(Fragment): 默认布局 layout/base_list (pullRecycler, 无数据时的 noDataListLayout 和 no_text);
 * 自己写布局的子类要包含同样的 id
 */
public abstract class BaseListFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener
{
    protected PullRecycler recycler;
    protected BaseListAdapter adapter;
    protected ArrayList<T> mDataList;
    protected View noDataListLayout;
    protected TextView no_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.base_list, container, false);
    }

    @Override
    public void setUpView(View view)
    {
        recycler = (PullRecycler) view.findViewById(R.id.pullRecycler);
        noDataListLayout = view.findViewById(R.id.noDataListLayout);
        no_text = (TextView) view.findViewById(R.id.no_text);
        // Listener, layout manager and decoration are set before the adapter is created and
        // attached.
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        setUpAdapter();
        recycler.setAdapter(adapter);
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
                // A null mDataList counts as zero rows.
                return mDataList != null ? mDataList.size() : 0;
            }

            @Override
            protected int getDataViewType(int position)
            {
                return getItemType(position);
            }
        };
    }

    public ILayoutManager getLayoutManager()
    {
        // Uses the host activity, which is attached by the time setUpView runs.
        return new MyLinearLayoutManager(getActivity());
    }

    protected RecyclerView.ItemDecoration getItemDecoration()
    {
        return null;
    }

    protected int getItemType(int position)
    {
        // A single view type 0 by default; the value is handed to getViewHolder.
        return 0;
    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);
}
