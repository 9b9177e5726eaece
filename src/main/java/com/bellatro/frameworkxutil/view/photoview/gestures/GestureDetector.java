/*
 * Consumes MotionEvents, reports active scaling or dragging, and forwards recognized gestures to
 * an OnGestureListener.
 */
package com.bellatro.frameworkxutil.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector
{
    public boolean isScaling();

    public boolean isDragging();

    public boolean onTouchEvent(MotionEvent ev);

    public void setOnGestureListener(OnGestureListener listener);
}
