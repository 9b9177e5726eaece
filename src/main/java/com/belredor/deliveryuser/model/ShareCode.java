/*
 * Serializable share info: an int integral and count, the code string and a list of description
 * lines.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;
import java.util.List;

public class ShareCode implements Serializable{
	public int shareIntegral;
	public int shareNum;
	public String shareCode;
	public List<String> shareDesc;
}
