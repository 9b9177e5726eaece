/*
 * Serializable full view of one order: start, end and pass-by OrderAddress entries, goods and
 * insurance figures, sender and driver comments, car details and payment fields.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable{
	public OrderAddress start;
	public OrderAddress end;
	public String useDate;
	public String orderNum;
	/**
	 * Has no initializer, so it is null until assigned; check before iterating.
	 */
	public List<OrderAddress> passbys;
	public String oServices;
	public String baseAmount;
	public String totalInsurance;
	public String tip;
	
	public String type;
	public String goodType;
	public String goodWeight;
	public String goodPrice;
	public String insurance; //保价金额
	
	public String senderName;
	public String senderTel;
	public String senderComment;
	/**
	 * Comment scores are floats, while most other figures in this class are strings.
	 */
	public float senderCommentScore;
	public String senderCommentTime;
	
	
	/**
	 * These is- flags are strings, not booleans, so they must be compared as text.
	 */
	public String isGetOrderBill;
	public String isSenderOK;
	public String isDriverOK;
	public String isComment;
	
	public String isSenderCancel;
	
	public String driverName;
	public String driverTel;
	public String driverCommentTime;
	public String driverComment;
	public float driverCommentScore;
	
	public String carNum;
	public String carType;
	
	public String payType;
	public String isPay;
	public String status;
	
	public String coupon; //优惠卷金额
	
	/**
	 * Money values here are strings, unlike the double amount in Order, and need parsing before
	 * any arithmetic.
	 */
	public String amount;
	public String payAmount;//是实际的付款金额
	public String createDate;
	public String serviceDesc;
}
