/*
 * RecyclerView adapter base in which subclasses supply the data rows and their holders. This class
 * appends a single loading-more footer row while PullRecycler has it turned on. Positions 0 to
 * getDataCount()-1 are data, and while the footer is shown, position getDataCount() is the footer.
 * Binding is delegated to each holder's own onBindViewHolder.
 */
package com.bellatro.frameworkxutil.widgets.pull;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * PullRecycler 的适配器: 数据项由子类提供, 加载更多时在末尾多出一项"正在加载"
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
    /**
     * View types returned by subclasses from getDataViewType must differ from 100, or those rows
     * would be built as footers.
     */
    protected static final int VIEW_TYPE_LOAD_MORE_FOOTER = 100;
    private boolean isLoadMoreFooterShown;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER)
        {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            // The padding values are raw pixels.
            footer.setPadding(0, 24, 0, 24);
            footer.setText(R.string.pull_loading_more);
            return new BaseViewHolder(footer)
            {
                @Override
                public void onBindViewHolder(int position)
                {
                }

                @Override
                public void onItemClick(View view, int position)
                {
                }
            };
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount()
    {
        return getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isLoadMoreFooter(position))
        {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        return getDataViewType(position);
    }

    public boolean isLoadMoreFooter(int position)
    {
        // The footer is the last position only while it is shown: with 20 data rows it is position
        // 20.
        return isLoadMoreFooterShown && position == getItemCount() - 1;
    }

    public boolean isSectionHeader(int position)
    {
        return false;
    }

    public void onLoadMoreStateChanged(boolean isShown)
    {
        // Repeated calls with the same state return early, so no duplicate insert or remove is
        // posted.
        if (isLoadMoreFooterShown == isShown)
        {
            return;
        }
        isLoadMoreFooterShown = isShown;
        if (isShown)
        {
            // The flag is already updated at this point. With 20 data rows, getItemCount() is 21
            // and the footer is inserted at 20. On hide the count is back to 20, which is the old
            // footer position.
            notifyItemInserted(getItemCount() - 1);
        } else
        {
            notifyItemRemoved(getItemCount());
        }
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    protected abstract int getDataCount();

    protected int getDataViewType(int position)
    {
        return 0;
    }
}
