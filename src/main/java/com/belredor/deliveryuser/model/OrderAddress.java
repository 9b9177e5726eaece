/*
 * Serializable address with contact name and phone; lat and lng are strings, so SearchLocation
 * parses them with Double.valueOf.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class OrderAddress implements Serializable{
	public String city;
	public String province;
	public String area;
	public String address;
	public String lat;
	public String lng;
	public String name;
	public String tel;
}
