/*
 * A RadioButton that can draw a red dot badge to the right of its top compound drawable. showTag
 * switches the dot on or off and triggers a redraw.
 */
package com.belredor.deliveryuser.widgets.view;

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
		this(context, null);

	}

	public RadioTagButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		paint.setDither(true);
		Drawable[] drawable = this.getCompoundDrawables();
		// Index 1 of the compound drawables is the top drawable. It is read only here, so the
		// offset stays 0 if no top drawable exists at construction.
		if (drawable[1] != null) {
		    width = drawable[1].getMinimumWidth() / 2;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// The dot's vertical center is 8dp, converted to pixels.
		top = (int) (density * 8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShow) {
			// Example: with a view 120px wide and an offset of 20, w=80, the radius is
			// (120-80)/6=6 and the dot is centered at x=83.
			int w = this.getWidth()/2 + width;
			int radius = (this.getWidth() - w)/6;
			canvas.drawCircle(w + radius/2, top, radius, paint);
		}
	}

	public void showTag(boolean isShow) {
		this.isShow = isShow;
		invalidate();
	}
}
