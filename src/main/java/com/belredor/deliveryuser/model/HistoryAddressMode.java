/*
 * Read-only serializable record of one earlier used address: display name and address, city,
 * phone, post code, a flag and coordinates. With no setters or constructor arguments, its fields
 * can be filled only by reflection or deserialization, and missing coordinates stay 0.0.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

/**
 * 历史地址一条（与地图检索的 POI 字段相同）
 */
public class HistoryAddressMode implements Serializable {
	private String name;
	private String uid;
	private String address;
	private String city;
	private String phoneNum;
	private String postCode;
	private boolean hasCaterDetails;
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPostCode() {
		return postCode;
	}

	public boolean getHasCaterDetails() {
		return hasCaterDetails;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
