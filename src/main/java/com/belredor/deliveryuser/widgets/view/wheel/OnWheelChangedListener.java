/*
 * Declares a callback that takes a WheelView plus an old and a new int value.
 */
package com.belredor.deliveryuser.widgets.view.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
