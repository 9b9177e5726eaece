/*
 * Plain holder of upper-case string fields for a signed payment request, among them signature,
 * merchant id, order id, amount and return URLs.
 */
package com.belredor.deliveryuser.model;

public class PayModel {
	
	public String SIGNATURE;
	public String PRDDESC;
	public String MERCHANTID;
	public String ORDERDATE;
	public String PRODCODE;
	public String ORDERID;
	public String ORDERAMOUNT;
	public String RETURNURL;
	public String URL;
	public String BIZTYPE;
	public String RETURL;
	public String PRDNAME;
	public String PRDORDTYPE;
	public String SIGNTYPE;
}
