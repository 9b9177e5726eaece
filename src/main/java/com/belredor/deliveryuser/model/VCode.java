/*
 * Serializable wrapper holding a single vcode string.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class VCode implements Serializable{
	public String vcode;
}
