/*
 * Contract for a touch gesture detector: it takes MotionEvents through onTouchEvent, reports
 * whether scaling or dragging is under way, and calls back the listener that was set.
 */
package com.example.frameworkxutil.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
	
}
