/*
 * Serializable page of Coupon items keyed by a string page number, with no page count.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;
import java.util.List;

public class CouponModel implements Serializable{
	public String pageNo;
	
	public List<Coupon> list;
	
}
