/*
 * Immutable description of one tab: an icon resource, a title resource and the fragment class to
 * show when it is selected.
 */
package com.bellatro.frameworkxutil.entities;

/**
 * 一个标签: 图标(selector), 标题, 点击后显示的Fragment类
 */
public class Tab
{
    private int iconResId;
    private int infoResId;
    /**
     * Stored as a raw class; the tab itself never instantiates it.
     */
    private Class fragment;

    public Tab(int iconResId, int infoResId, Class fragment)
    {
        this.iconResId = iconResId;
        this.infoResId = infoResId;
        this.fragment = fragment;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public int getInfoResId()
    {
        return infoResId;
    }

    public Class getFragment()
    {
        return fragment;
    }
}
