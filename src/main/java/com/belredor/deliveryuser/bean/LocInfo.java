/*
 * Carries location-service data read only through getters: balance and locationPrice as doubles,
 * an isEnable int flag, a desc text and the isbeiDouLocation boolean.
 */
package com.belredor.deliveryuser.bean;

public class LocInfo {

	private double balance;
	private int isEnable;
	private double locationPrice;
	private String desc;
	private boolean isbeiDouLocation;
	
	public double getBalance() {
		return balance;
	}
	public int getIsEnable() {
		return isEnable;
	}
	public double getLocationPrice() {
		return locationPrice;
	}
	public String getDesc() {
		return desc;
	}
	public boolean isbeiDouLocation() {
		return isbeiDouLocation;
	}
	

}
