/*
 * A horizontal bar drawn in three parts from left to right: a filled bar up to the progress, the
 * percent text, then an unfilled bar to the right padding. setMax and setProgress store their
 * values and redraw. onDraw derives every position from progress/max, the text width and
 * textOffset.
 */
package com.belredor.deliveryuser.widgets.view.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比文字的进度条：已完成部分、百分比、未完成部分
 */
public class NumberProgressBar extends View {
    private float max = 100;
    private float progress = 0;
    private Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barHeight;
    private float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 3 * density;
        reachedPaint.setColor(Color.parseColor("#f79e3c"));
        unreachedPaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setColor(Color.parseColor("#f79e3c"));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(float max) {
        // A max of zero or less is ignored, which keeps progress / max from dividing by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Clamped to 0..max, using the max current at the time of the call.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for either the text or the bar, whichever is taller, plus vertical padding.
        int height = (int) (Math.max(textPaint.descent() - textPaint.ascent(), barHeight) + getPaddingTop() + getPaddingBottom());
        // Width takes the spec size as given; height is the wanted height resolved against the
        // spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The percentage is truncated, so 99.6 of 100 shows "99%".
        String text = (int) (progress / max * 100) + "%";
        float textWidth = textPaint.measureText(text);
        float centerY = getHeight() / 2f;
        // The filled bar spans only the width left after the text and its two gaps, so the text
        // still fits at 100%. Example: width 300, text 30, gaps of 6, progress 50/100 gives an end
        // at left + 258*0.5 = left + 129.
        float reachedEnd = getPaddingLeft() + (width - textWidth - 2 * textOffset) * progress / max;
        // At zero progress no filled bar is drawn, and the text starts one gap after the left
        // padding.
        if (reachedEnd > getPaddingLeft()) {
            canvas.drawRect(getPaddingLeft(), centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Subtracting half of descent+ascent centers the text vertically on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At full progress the unfilled bar would have no length, so it is skipped.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, getWidth() - getPaddingRight(),
                    centerY + barHeight / 2, unreachedPaint);
        }
    }
}
