/*
 * Serializable driver and vehicle entry with contact, car and rating strings, plus a position held
 * as double lat and lng.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class NearCar implements Serializable{
	public int id;
	public String name;
	public String tel;
	public String carNum;
	public String faceUrl;
	public String carType;
	public String length;
	public String orderNum;
	public String commentNum;
	public String level;
	public double lat;
	public double lng;
	public String point;
}
