/*
 * An ImageView that drives its image through one Matrix. fitCenter sets a fitted base scale.
 * Pinch, drag and double tap each post a change to the matrix and then call applyMatrix, which
 * shifts the image so it stays centered or covers the view. Scales stay between baseScale and four
 * times baseScale, and onTouchEvent feeds every event to both detectors.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1到4倍）、放大后拖动、双击放大或还原
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private Matrix matrix = new Matrix();
    /**
     * The scale at which the whole image fits the view; it is the lower limit for zooming out.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX lets setImageMatrix control placement. Any other scale type would have ImageView
        // compute its own matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The step is clamped so the resulting scale stays in range. Example: with
                // baseScale 0.5 and scale 1.8 the limit is 2/1.8≈1.11, so a pinch factor of 1.3
                // becomes 1.11 and the scale ends at 2.
                factor = Math.max(baseScale / scale, Math.min(factor, baseScale * MAX_SCALE / scale));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger. applyMatrix then undoes any part of the move
                // that would leave a gap.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above base scale a double tap returns to the fitted view; at base scale it zooms
                // to double around the tap point.
                float target = getScale() > baseScale ? baseScale : baseScale * 2;
                float factor = target / getScale();
                matrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // fitCenter needs both a size and a drawable, so it runs when either arrives.
        fitCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable resets zoom and pan to the fitted view.
        fitCenter();
    }

    /**
     * 图片完整居中显示，作为最小缩放
     */
    private void fitCenter() {
        Drawable d = getDrawable();
        // Returns early before layout, or for a drawable without an intrinsic size such as a
        // color. baseScale and the matrix then keep their previous values.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 2000x1000 image in a 1000x1000 view gives min(0.5, 1.0)=0.5, so it is shown
        // at 1000x500 with 250 px above and below.
        baseScale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * baseScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * baseScale) / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are posted, so the X scale entry equals the current
        // scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片比控件小的方向居中，比控件大的方向不留空白
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            // If the image is narrower than the view, it is shifted to the center. If it is wider,
            // an edge that moved inward is pulled back: a left edge at 30 gives dx -30.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true so this view keeps receiving the whole gesture.
        return true;
    }
}
