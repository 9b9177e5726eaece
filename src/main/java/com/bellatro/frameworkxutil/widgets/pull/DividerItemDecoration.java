/*
 * Draws a drawable as a horizontal line under each visible child of a vertical list.
 * getItemOffsets reserves the same height below every item so the line does not overlap the next
 * row.
 */
package com.bellatro.frameworkxutil.widgets.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的分割线: 每一项下面画一次 drawable
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable mDivider;

    public DividerItemDecoration(Context context, int drawableRes)
    {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int dividerHeight()
    {
        // Drawables without an intrinsic height, such as a plain color, report -1, so the line is
        // at least 1 pixel tall.
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // The line spans the list's inner width between its paddings and starts at the outer edge
        // of the child's bottom margin.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(c);
        }
    }
}
