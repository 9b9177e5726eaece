/*
 * A TextView that shows elapsed time measured from a base on the elapsed-realtime clock. start
 * sets the base so the display begins at the given milliseconds. tick updates the text and reposts
 * itself while running is true. stop clears the flag and removes the pending post.
 */
package com.belredor.deliveryuser.widgets.view.timing;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 正计时：从给定的已过时长开始每秒加一，显示为 mm:ss（满一小时为 HH:mm:ss）
 */
public class CountupView extends TextView {
    private long base;
    private boolean running;

    public CountupView(Context context) {
        super(context);
    }

    public CountupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param millis 已经过的毫秒数
     */
    public void start(long millis) {
        // Removing any pending tick first keeps a repeated start from running two loops.
        removeCallbacks(tick);
        // elapsedRealtime keeps counting through sleep and is unaffected by changes to the wall
        // clock.
        base = SystemClock.elapsedRealtime() - millis;
        running = true;
        tick.run();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long seconds = (SystemClock.elapsedRealtime() - base) / 1000;
            // Example: 3725 s shows "01:02:05" and 125 s shows "02:05".
            setText(seconds >= 3600
                    ? String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                    : String.format("%02d:%02d", seconds / 60, seconds % 60));
            // Waits until the next whole second of elapsed time, so the display does not drift. At
            // 2300 ms elapsed it waits 700 ms.
            postDelayed(this, 1000 - (SystemClock.elapsedRealtime() - base) % 1000);
        }
    };

    public interface OnCountdownEndListener {
        void onEnd(CountupView cv);
    }
}
