/*
 * A vertical index bar that draws 27 labels in equal-height slots and maps the touch Y position to
 * a slot. choose holds the slot under the finger. onTouchEvent updates it and calls the listener
 * only when the slot changes, and onDraw colors that slot differently from the rest.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人列表右侧的字母索引条：按住滑动时回调所在的字母
 */
public class QuickAlphabeticBar extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no slot is highlighted; it is set again when the finger lifts or the gesture is
     * cancelled.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#f79e3c") : Color.parseColor("#666666"));
            // Text is centered horizontally, with its baseline a quarter slot above the bottom of
            // its slot.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a height of 540 each slot is 20 px, and Y=45 gives 45/540*27=2.25, which
        // is slot 2, "B". A finger far below the bar gives an index of 27 or more, which the check
        // below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
        // Returning true consumes the gesture, so the following MOVE and UP events reach this
        // view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
