/*
 * Declares a callback that takes a WheelView and the index of one of its items.
 */
package com.belredor.deliveryuser.widgets.view.wheel;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
