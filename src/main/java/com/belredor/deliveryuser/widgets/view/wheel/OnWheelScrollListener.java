/*
 * Declares two callbacks, one for when a WheelView's scrolling starts and one for when it
 * finishes.
 */
package com.belredor.deliveryuser.widgets.view.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
