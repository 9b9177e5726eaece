/*
 * Declares a View-based item source for a wheel. It supplies an item count, a View for each index,
 * and an empty filler View, and each call may reuse a convertView. DataSetObserver instances
 * register and unregister with it.
 */
package com.belredor.deliveryuser.widgets.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	public int getItemsCount();
	
	public View getItem(int index, View convertView, ViewGroup parent);

	public View getEmptyItem(View convertView, ViewGroup parent);
	
	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
