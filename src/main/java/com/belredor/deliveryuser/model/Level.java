/*
 * Serializable named level with an int start and end bound.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class Level implements Serializable{
	public String name;
	public String level;
	public int start;
	public int end;
	
}
