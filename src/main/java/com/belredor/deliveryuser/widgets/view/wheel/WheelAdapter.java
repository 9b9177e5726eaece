/*
 * Declares a text item source: an item count, a String for each index, and a maximum length.
 */
package com.belredor.deliveryuser.widgets.view.wheel;

public interface WheelAdapter {
	public int getItemsCount();
	
	public String getItem(int index);
	
	public int getMaximumLength();
}
