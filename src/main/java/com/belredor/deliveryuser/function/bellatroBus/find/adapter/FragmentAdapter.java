/*
 * ViewPager adapter backed by a caller-supplied list of fragments: page i is element i, and the
 * page count is the list size.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面切换适配器：ViewPager 的每一页是列表中的一个 Fragment
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Kept by reference, so later changes to the caller's list change the pages reported.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
