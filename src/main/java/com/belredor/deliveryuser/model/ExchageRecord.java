/*
 * Serializable record of one exchange: a name, two int ids, a creation date string and an int
 * integral.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class ExchageRecord implements Serializable{
	public String name;
	public int id;
	public int userId;
	public String createDate;
	public int integral;
	
}
