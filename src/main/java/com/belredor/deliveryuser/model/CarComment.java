/*
 * Serializable page of Comment items with a string page number and an int page count.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;
import java.util.List;

public class CarComment implements Serializable{
	public String pageNo;
	public int totalPage;
	public List<Comment> list;
}
