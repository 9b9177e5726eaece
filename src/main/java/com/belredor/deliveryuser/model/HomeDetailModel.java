/*
 * Plain holder for one item's detail view, with prices kept as strings and an int kucun field.
 */
package com.belredor.deliveryuser.model;

public class HomeDetailModel {
	public String id;
	public String topicname;
	public String jianjie;
	public String pic;
	public String pics;
	public String content;
	public String price;
	public String price_s;
	public int kucun;
	
}
