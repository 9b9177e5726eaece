/*
 * Serializable comment entry holding score, status and time, all as strings.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class Comment implements Serializable{
	public String score;
	public String status;
	public String time;
	
}
