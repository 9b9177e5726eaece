/*
 * Holds an int value and a JSON string, both set once through the constructor.
 */
package com.belredor.deliveryuser.http.entryhandler;

public class HttpResult {
	public int which;
	public String baseJson;
	
	public HttpResult(int which, String bsejson){
		this.which = which;
		this.baseJson = bsejson;
	}
}
