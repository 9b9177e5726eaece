/*
 * Steps through a series of guide images laid over the screen. A dialog and a full-screen layout
 * sit underneath, and an ImageView is added straight through the WindowManager and placed next to
 * a target view. The arrays tagImgId, relative and pos are read in step at the shared index. Each
 * touch-down on the image moves to the next image and repositions it, and after the last image
 * both added views are removed and the dialog is dismissed.
 */
package com.belredor.deliveryuser.function.bellatroBus.common.guide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belredor.deliveryuser.R;

public class GuidePage {

	private WindowManager winMana = null;
	private LayoutParams tagParams = null;
	private FrameLayout layout = null;
	private ImageView tagImage = null;

	private int[] tagImgId = null;
	private View[] relative = null;
	private int[] loc = new int[2];
	private int index = 0;
	/**
	 * pos[i] holds the x and y offsets, in pixels, for image i, measured from target view
	 * relative[i].
	 */
	private int[][] pos = null;
	private Dialog dialog = null;

	/**
	 * All three arrays must be non-empty or a NullPointerException is thrown. relative and pos
	 * also need at least as many entries as tagImgId, because index runs up to tagImgId.length -
	 * 1.
	 */
	public GuidePage(Context context, int[][] pos, View[] relative, int... tagImgId) {
		super();
		if (relative == null || relative.length < 1 || tagImgId == null || tagImgId.length < 1 || pos == null || pos.length < 1)
			throw new NullPointerException("pos、relative、tagImgId，参数不能为空！");
		this.relative = relative;
		this.tagImgId = tagImgId;
		this.pos = pos;
		layout = new FrameLayout(context);
		tagImage = new ImageView(context);
		tagImage.setImageResource(this.tagImgId[index]);
		tagImage.setOnTouchListener(onTouchListener);
		// Must run before winMana is used below, because this call is what assigns it.
		getDialg(context);
		// The location and height are only meaningful once the target view has been laid out on
		// screen.
		this.relative[index].getLocationOnScreen(loc);

		tagParams = new LayoutParams();
		tagParams.width = LayoutParams.WRAP_CONTENT;
		tagParams.height = LayoutParams.WRAP_CONTENT;
		tagParams.format = PixelFormat.RGBA_8888;
		tagParams.gravity = Gravity.LEFT | Gravity.TOP;
		tagParams.x = loc[0] + pos[index][0];
		// The image sits one target height above the target's top, shifted by the offset. For
		// example, loc (40, 300), height 60 and pos {10, -20} give x = 50 and y = 300 - 60 - 20 =
		// 220.
		tagParams.y = loc[1] - this.relative[index].getHeight() + pos[index][1];
		winMana.addView(tagImage, tagParams);
	}

	/**
	 * Shows the styled dialog, then widens the dialog window's own attribute object to
	 * MATCH_PARENT and uses it to add the empty full-screen layout.
	 */
	private void getDialg(Context context) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.show();
		winMana = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Window window = dialog.getWindow();
		LayoutParams dialogParams = window.getAttributes();
		dialogParams.width = LayoutParams.MATCH_PARENT;
		dialogParams.height = LayoutParams.MATCH_PARENT;
		winMana.addView(layout, dialogParams);
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN advances. Returning false leaves the touch unconsumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				index++;
				if (index < tagImgId.length) {
					tagImage.setImageResource(tagImgId[index]);

					relative[index].getLocationOnScreen(loc);
					tagParams.x = loc[0] + pos[index][0];
					tagParams.y = loc[1] - relative[index].getHeight() + pos[index][1];

					winMana.updateViewLayout(tagImage, tagParams);
				} else {
					winMana.removeView(tagImage);
					winMana.removeView(layout);
					dialog.dismiss();
				}
			}
			return false;
		}
	};
}
