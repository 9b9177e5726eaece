/*
 * Generic serializable response envelope: a message, a long code, a payload of type T, a link and
 * two double amounts.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class JsonResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public String msg;
	public T data;
	public long code;
	public String url;
	public double amount;
	public double unitPrice;//优惠卷基本价格
}
