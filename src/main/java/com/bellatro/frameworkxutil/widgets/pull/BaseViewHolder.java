/*
 * Holder base that makes the whole item view clickable and forwards each click with the holder's
 * current adapter position. Subclasses bind the data and handle the clicks.
 */
package com.bellatro.frameworkxutil.widgets.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表一项的视图持有者: 点击整项时回调 onItemClick
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public BaseViewHolder(View itemView)
    {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int position = getAdapterPosition();
        // NO_POSITION occurs for a holder being removed or before pending updates settle, and such
        // clicks are dropped.
        if (position != RecyclerView.NO_POSITION)
        {
            onItemClick(v, position);
        }
    }

    public abstract void onBindViewHolder(int position);

    public abstract void onItemClick(View view, int position);
}
