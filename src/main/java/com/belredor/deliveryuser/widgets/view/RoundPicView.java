/*
 * An ImageView that clips its drawing to a rectangle with 6 dp rounded corners. The path is
 * rebuilt on every draw, so the clip follows the current size.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundPicView extends ImageView {
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundPicView(Context context) {
        this(context, null);
    }

    public RoundPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // Clipping before super.onDraw confines the image to the rounded shape. save and restore
        // keep the clip from affecting later drawing.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
