/*
 * SwipeRefreshLayout that wraps a RecyclerView and turns either a pull gesture or a scroll to the
 * last item into one callback carrying an action code. mCurrentState tracks one request at a time.
 * A load-more shows the adapter footer and disables pulling until onRefreshCompleted returns to
 * idle, which the page must call after each request. setLayoutManager must come before setAdapter,
 * because setAdapter hands the adapter to the layout manager.
 */
package com.bellatro.frameworkxutil.widgets.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bellatro.frameworkxutil.widgets.pull.layoutmanager.ILayoutManager;

/**
 * 列表页(BaseListActivity/BaseListFragment)的列表: 下拉刷新, 滑到底部加载更多.
 * 两种情况都回调 OnRecyclerRefreshListener.onRefresh(action), 页面处理完后调用 onRefreshCompleted()
 */
public class PullRecycler extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener
{
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;
    public static final int ACTION_IDLE = 0;

    private final RecyclerView mRecyclerView;
    private OnRecyclerRefreshListener listener;
    private ILayoutManager mLayoutManager;
    private BaseListAdapter adapter;
    /**
     * Any state other than idle blocks new load-more triggers, so a request in flight fires only
     * once.
     */
    private int mCurrentState = ACTION_IDLE;
    private boolean isLoadMoreEnabled = false;

    public PullRecycler(Context context)
    {
        this(context, null);
    }

    public PullRecycler(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overload setOnRefreshListener(OnRecyclerRefreshListener) only stores the page
        // listener, so the base listener stays this object.
        super.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Fires only while content scrolls toward the end (dy > 0) and the last visible
                // position has reached the last adapter item, for example position 19 of 20 items.
                if (dy > 0 && mCurrentState == ACTION_IDLE && isLoadMoreEnabled && adapter != null && mLayoutManager != null
                        && mLayoutManager.findLastVisiblePosition() >= adapter.getItemCount() - 1)
                {
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    adapter.onLoadMoreStateChanged(true);
                    // Disabling the layout stops a pull from starting during load-more.
                    setEnabled(false);
                    listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener)
    {
        this.listener = listener;
    }

    public void setLayoutManager(ILayoutManager manager)
    {
        mLayoutManager = manager;
        mRecyclerView.setLayoutManager(manager.getLayoutManager());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration)
    {
        if (decoration != null)
        {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    public void setAdapter(BaseListAdapter adapter)
    {
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
        mLayoutManager.setUpAdapter(adapter);
    }

    public void enableLoadMore(boolean enable)
    {
        isLoadMoreEnabled = enable;
    }

    /**
     * 主动刷新: 显示下拉的圈, 在界面创建完成后回调 onRefresh(ACTION_PULL_TO_REFRESH)
     */
    public void setRefreshing()
    {
        setRefreshing(true);
        // Posting delays the callback until the messages already queued, such as layout, have run.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh()
    {
        mCurrentState = ACTION_PULL_TO_REFRESH;
        listener.onRefresh(ACTION_PULL_TO_REFRESH);
    }

    public void onRefreshCompleted()
    {
        // Only a load-more showed the footer and disabled pulling, so only that state undoes them.
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH)
        {
            adapter.onLoadMoreStateChanged(false);
            setEnabled(true);
        }
        setRefreshing(false);
        mCurrentState = ACTION_IDLE;
    }

    public interface OnRecyclerRefreshListener
    {
        void onRefresh(int action);
    }
}
