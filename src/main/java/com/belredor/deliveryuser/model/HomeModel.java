/*
 * Plain holder for one list item, lighter than HomeDetailModel: it has no content, pics or kucun
 * fields.
 */
package com.belredor.deliveryuser.model;

public class HomeModel {
	public String id;
	public String pic;
	public String topicname;
	public String jianjie;
	public int totalcount;// 总销售量
	public String price;
	public String price_s;

}
