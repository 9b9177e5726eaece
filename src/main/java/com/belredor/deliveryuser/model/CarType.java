/*
 * Serializable description of one vehicle type: dimensions kept as strings, load and size figures
 * as floats, two image links, and start price, start length and id as ints.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class CarType implements Serializable{

	public String carName;
	
	public String length;
	public String width;
	public String height;
	public float load;
	public float size;
	
	public float standardLoad;
	public float standardSize;
	
	public float overLength;
	public String imgUrl;
	
	public String unImgUrl;
	
	public int startPrice;
	public int startLength;
	public int id;
}
