/*
 * Serializable record of one wallet transaction, with the amount as a double and every other field
 * as a string.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

/**
 * 钱包收支记录一条
 */
public class IE implements Serializable {
	public double amount;
	public String cardNo;
	public String createDate;
	public String desc;
	public String status;
	public String tradeStatus;
	public String tradeType;
}
