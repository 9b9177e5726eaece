/*
 * Serializable page of Order items, the same shape as ListData<Order>.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;
import java.util.List;

public class OrderResult implements Serializable{
	public String pageNo;
	public int totalPage;
	public int count;
	public List<Order> list;
}
