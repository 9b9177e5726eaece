/*
 * Read-only serializable record of one frequently used driver; with no setters, its fields are
 * filled only by reflection or deserialization.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

/**
 * 常用司机：姓名、账号（手机）、车牌、头像地址
 */
public class OftenDriverMode implements Serializable {
	private String name;
	private String account;
	private String carNum;
	private String faceUrl;

	public String getName() {
		return name;
	}

	public String getAccount() {
		return account;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getFaceUrl() {
		return faceUrl;
	}
}
