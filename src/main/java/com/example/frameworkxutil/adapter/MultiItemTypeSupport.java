/*
 * Lets an adapter pick a view type and a layout for each data item.
 */
package com.example.frameworkxutil.adapter;

public interface MultiItemTypeSupport<T> {

	int getLayoutId(int itemType, T data);

	int getViewTypeCount();

	int getItemViewType(int postion, T dataItem);
}
