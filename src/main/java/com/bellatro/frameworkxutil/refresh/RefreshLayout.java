/*
 * Extends SwipeRefreshLayout with a pull-up gesture. Pull-down is left to the base class, whose
 * refresh event is forwarded to the listener's onPullDownToRefresh; pull-up is tracked in
 * dispatchTouchEvent, which only watches events and always passes them on. Both gestures decide
 * whether the content is at an edge by searching its visible views for one that can still scroll.
 * While refreshing, no new pull-up starts, so the listener must call setRefreshing(false) when
 * loading ends.
 */
package com.bellatro.frameworkxutil.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新, 上拉加载更多. 内容(列表)写在布局里作为它的子视图;
 * 方向由 setDirection 决定: TOP 只能下拉, BOTTOM 只能上拉, BOTH 两者都可以
 */
public class RefreshLayout extends SwipeRefreshLayout
{
    private OnRefreshListener mListener;
    private RefreshLayoutDirection mDirection = RefreshLayoutDirection.BOTH;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPullingUp;

    public RefreshLayout(Context context)
    {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The base listener is set once here to a forwarder; the public setOnRefreshListener takes
        // this class's own interface and only swaps mListener.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (mListener != null)
                {
                    mListener.onPullDownToRefresh();
                }
            }
        });
        // the content may be a layout holding the list, so ask every visible view inside it
        setOnChildScrollUpCallback(new OnChildScrollUpCallback()
        {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child)
            {
                return canScroll(getContent(), -1);
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        mListener = listener;
    }

    public void setDirection(RefreshLayoutDirection direction)
    {
        mDirection = direction;
        // BOTTOM disables the base class so pull-down never starts, while pull-up still works
        // because dispatchTouchEvent runs regardless; TOP is blocked in canPullUp instead.
        setEnabled(direction != RefreshLayoutDirection.BOTTOM);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger must move up by more than the touch slop while the content is at its
                // bottom, e.g. with a slop of 24 px a down at 800 and a move to 770 gives 30 and
                // counts.
                if (mDownY - ev.getY() > mTouchSlop && canPullUp())
                {
                    mPullingUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Checked again on release, since the content or refresh state may have changed
                // during the drag.
                if (mPullingUp && canPullUp())
                {
                    mPullingUp = false;
                    setRefreshing(true);
                    if (mListener != null)
                    {
                        mListener.onPullUpToRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPullUp()
    {
        return mDirection != RefreshLayoutDirection.TOP && !isRefreshing() && !canScroll(getContent(), 1);
    }

    /** the progress circle is added first, so the content is the last child */
    private View getContent()
    {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Direction -1 asks whether the view can scroll up, 1 whether it can scroll down; a null or
     * non-visible view counts as unable, and a group counts as able when any visible descendant
     * is.
     */
    private static boolean canScroll(View view, int direction)
    {
        if (view == null || view.getVisibility() != View.VISIBLE)
        {
            return false;
        }
        if (view.canScrollVertically(direction))
        {
            return true;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                if (canScroll(group.getChildAt(i), direction))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnRefreshListener
    {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }
}
