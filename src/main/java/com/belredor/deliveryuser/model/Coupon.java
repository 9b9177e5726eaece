/*
 * Serializable coupon with an int value and id, string start and end times, and a string status.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class Coupon implements Serializable{
	public String limitation;
	public String desc;
	
	public int value;
	public int id;
	
	public String startTime;
	public String endTime;
	
	public String status;
	
	/**
	 * Starts as "N" on every new instance until something overwrites it.
	 */
	public String counpUseType = "N";
}
