package com.example.frameworkxutil.view.viewpage;

public interface IconPagerAdapter {
	/** 通过ViewPagerIndicator.getIconResId(int  position)对象获取ICON 的id**/
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();

}
