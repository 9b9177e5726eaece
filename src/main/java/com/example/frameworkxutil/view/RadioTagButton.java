/*
 * A radio button that can draw a red filled dot near its top as a badge; showTag switches the dot
 * on or off and redraws. The dot's x position is derived from half the button's width plus half
 * the top compound drawable's minimum width, and its y position is 8dp.
 */
package com.example.frameworkxutil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioTagButton extends RadioButton {
	private Paint paint = null;
	private boolean isShow = false;
	private int width = 0;
	private int top = 0;

	public RadioTagButton(Context context) {
		super(context);
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		paint.setDither(true);
	}

	public RadioTagButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);

		paint.setDither(true);

		Drawable[] drawable = this.getCompoundDrawables();
		if (drawable[1] != null) {
			width = drawable[1].getMinimumWidth() / 2;
		}
		// Converts 8dp to pixels. The one-argument constructor leaves top and width at 0, so in
		// that case the dot is centred on the top edge.
		top = (int) (context.getResources().getDisplayMetrics().density * 8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShow) {
			int w = this.getWidth() / 2;
			int center = w + width;
			// Example: for a button 200 px wide with a 48 px drawable, width is 24, w is 100 and
			// center is 124. This gives r = 76 / 6 = 12 with integer division, and a circle of
			// radius 12 at x 130.
			int r = (getWidth() - center) / 6;
			canvas.drawCircle(center + r / 2, top, r, paint);
		}
	}

	public void showTag(boolean show) {
		isShow = show;
		invalidate();
	}
}
