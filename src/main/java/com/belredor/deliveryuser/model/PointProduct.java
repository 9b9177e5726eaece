/*
 * Serializable item with an int value and id, type and description strings, and a float integral.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class PointProduct implements Serializable{
	public String name;
	public String type;
	public String desc;
	
	public int value;
	public int id;
	public float integral;
	
}
