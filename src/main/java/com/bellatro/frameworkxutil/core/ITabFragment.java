/*
 * A page shown under a home tab that reacts to menu and tab clicks.
 */
package com.bellatro.frameworkxutil.core;

/**
 * 首页标签里的页面
 */
public interface ITabFragment
{
    void onMenuItemClick();

    void onTabFragmentClick();

    BaseFragment getFragment();
}
