/*
 * Refresh directions, each mapped to an int; getFromInt scans the values for a match and returns
 * BOTH for unknown numbers, so 1 gives BOTTOM and 7 gives BOTH.
 */
package com.bellatro.frameworkxutil.refresh;

/**
 * 可以下拉刷新, 可以上拉加载
 */
public enum RefreshLayoutDirection
{
    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue = 0;

    RefreshLayoutDirection(int value)
    {
        mValue = value;
    }

    public static RefreshLayoutDirection getFromInt(int value)
    {
        for (RefreshLayoutDirection scrollMode : RefreshLayoutDirection.values())
        {
            if (scrollMode.mValue == value)
            {
                return scrollMode;
            }
        }
        return BOTH;
    }
}
