/*
 * Serializable bag of public string fields for a bank card and its holder, with no logic.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class BankCardModel implements Serializable{
	public String bankName;
	public String cardNo;
	public String cardType;

	public String tel;
	public String name;
	public String account;
}
