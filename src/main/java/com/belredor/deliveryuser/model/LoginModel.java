/*
 * Serializable login result pairing a UserInfo with a token string; UserInfo also carries its own
 * token field.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class LoginModel implements Serializable{
	public UserInfo userInfo;
	public String token;
	
}
