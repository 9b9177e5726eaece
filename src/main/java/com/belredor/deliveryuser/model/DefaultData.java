/*
 * Serializable payment-related result: amounts, gift amount, integral and deductible quota as
 * floats, with order number, status, link and transaction strings.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class DefaultData implements Serializable{
	/**
	 * Fixed serial version id, so deserialization does not rely on a computed one.
	 */
	private static final long serialVersionUID = 1L;
	public float amount;
	public String orderNum;
	public String isCompany;//是否是公司支付 true or false
	public float giftAmount;
	public float integral;
	public float deductibleQuota;//可以抵扣的优惠卷数字
	
	public String status;
	public String url;
	
	public String payamout;
	public String transNo;
}
