/*
 * Serializable account record with int amount, id, integral and average point, plus string status,
 * type, phone and password fields.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class Register implements Serializable{
	
	public String account;
	public int amount;
	public int id;
	public String useStatus;
	public int integral;
	public String password;
	public String type;
	public String createData;
	public String tel;
	public int avgPoint;
	
	public String shareCode; //此值只用于保存shareCode
}
