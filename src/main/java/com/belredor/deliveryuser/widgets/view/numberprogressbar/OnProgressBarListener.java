/*
 * Callback reporting transfer progress as total file size and amount loaded.
 */
package com.belredor.deliveryuser.widgets.view.numberprogressbar;

public interface OnProgressBarListener {
    /**
     * progress data
     */
    public void onProgressChange(float fileSize, float fileLoaded);
}
