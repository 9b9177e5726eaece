/*
 * Draws three concentric circles that grow from the center and fade as they expand. start posts
 * the step Runnable, which advances phase by 0.02 and reposts itself every delay ms while running
 * is true. stop, and detaching from the window, clear the flag and remove the pending post.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 地震波纹动画：从中心向外扩散的圆圈，越向外越淡
 */
public class SeismicWaveView extends View {
    private static final int WAVES = 3;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0到1之间，第一圈的扩散进度 */
    private float phase;
    private int delay = 30;
    private boolean running;

    public SeismicWaveView(Context context) {
        this(context, null);
    }

    public SeismicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#f79e3c"));
    }

    public void start() {
        // The flag keeps a second start from posting a second loop, which would double the speed.
        if (!running) {
            running = true;
            post(step);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(step);
    }

    /**
     * 每帧的间隔（毫秒），越大扩散越慢
     */
    public void handleDelay(int delay) {
        this.delay = delay;
    }

    private Runnable step = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // At 0.02 per frame a circle takes 50 frames to grow fully; at the default 30 ms
                // that is 1.5 seconds.
                phase = (phase + 0.02f) % 1f;
                invalidate();
                postDelayed(this, delay);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < WAVES; i++) {
            // The circles are offset by a third of a cycle. With phase 0.5 they sit at 0.5, 0.833
            // and 0.167 of the maximum radius.
            float p = (phase + i / (float) WAVES) % 1f;
            // Alpha falls linearly from 160 at the center to 0 at the maximum radius.
            paint.setAlpha((int) (160 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
