/*
 * Declares the three setup hooks a screen implements: views, data, listeners.
 */
package com.belredor.deliveryuser.ui.common;

public interface Init {

	public void initViews();

	public void initData();

	public void setListener();
}
