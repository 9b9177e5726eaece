/*
 * Contract for a page indicator that listens to a ViewPager's page changes. It binds to a pager,
 * sets the current page, forwards change events to another listener and refreshes after data
 * changes.
 */
package com.example.frameworkxutil.view.viewpage;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 第一个参数是viewpage的实例对象，第二个参数是初始化页下标。
	 */
	void setViewPager(ViewPager view, int initialPosition);

	void setViewPager(ViewPager view);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


	void notifyDataSetChanged();

}
