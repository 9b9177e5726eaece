package com.example.frameworkxutil.view.photoview.gestures;

/**
  手势检测
 *
 */
public interface OnGestureListener {
	
	/**
	  拖动回调
	 * @param dx
	 * @param dy
	 */
	public void onDrag(float dx, float dy);
	
	/**
	  滑动回调
	 * @param startX
	 * @param startY
	 * @param velocityX
	 * @param velocityY
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY);
	
	/**
	  缩放回调
	 * @param scaleFactor
	 * @param focusX
	 * @param focusY
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);
		
}
