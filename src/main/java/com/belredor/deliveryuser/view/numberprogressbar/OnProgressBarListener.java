/*
 * Callback that receives the current and maximum progress values as floats.
 */
package com.belredor.deliveryuser.view.numberprogressbar;

public interface OnProgressBarListener {
	void onProgressChange(float current, float max);
}
