/*
 * Carries an update notice that can only be read through getters: a version string, the isForce
 * flag exposed as isForce(), a description and a URL.
 */
package com.belredor.deliveryuser.bean;

public class GoodsUpdate {
	private String version;
	private boolean isForce;
	private String description;
	private String url;
	
	public String getVersion() {
		return version;
	}
	public boolean isForce() {
		return isForce;
	}
	public String getDescription() {
		return description;
	}
	public String getUrl() {
		return url;
	}
	
}
