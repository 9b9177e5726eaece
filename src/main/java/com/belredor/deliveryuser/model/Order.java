/*
 * Serializable summary of one order: start and end OrderAddress, flags and status as strings, and
 * a double amount where OrderDetail uses a string.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class Order implements Serializable{
	public OrderAddress startaddress, endaddress;
	
	public String createDate;
	
	public String type;
	public int id;
	
	public String isPay;
	public String isCancel;
	
	public String orderNum;
	
	public double amount;
	
	public String payType;
	public String status;
	
}
