/*
 * Infers keyboard show and hide from changes in this layout's height, which only happen when the
 * window resizes for the keyboard.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 能感知软键盘弹出、收起的 LinearLayout：窗口因键盘变矮或恢复时回调 listener
 */
public class XLinearLayout extends LinearLayout {

	public interface OnKeyboardChangeListener {
		void onKeyboardShow();

		void onKeyboardHide();
	}

	private OnKeyboardChangeListener listener;

	public XLinearLayout(Context context) {
		super(context);
	}

	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 宽度不变、高度变化超过 100dp 视为键盘弹出或收起
		int threshold = (int) (100 * getResources().getDisplayMetrics().density);
		// oldh == 0 is the first layout, and a width change such as a rotation is not treated as a
		// keyboard event.
		if (listener == null || oldh == 0 || w != oldw || Math.abs(h - oldh) < threshold) {
			return;
		}
		if (h < oldh) {
			listener.onKeyboardShow();
		} else {
			listener.onKeyboardHide();
		}
	}
}
