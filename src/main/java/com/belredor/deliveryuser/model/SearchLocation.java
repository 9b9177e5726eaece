/*
 * Serializable place record built empty or from a PoiInfo, a HistoryAddressMode or an
 * OrderAddress, each constructor copying what its source has into the public fields. Contact name
 * and phone are filled only from OrderAddress, and no constructor sets strXXDZ, province or
 * district.
 */
package com.belredor.deliveryuser.model;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

public class SearchLocation implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * poi名称
	 */
	public String name;
	/**
	 * poi的uid，该字段不为空时即可以根据uid检索poi详情
	 */
	public String uid;
	/**
	 * 地址信息，注意：该字段并非一定有值
	 */
	public String address;
	/**
	 * 所在城市，注意：该字段并非一定有值
	 */
	public String city;
	public String phoneNum;
	/**
	 * 邮编，注意：该字段并非一定有值
	 */
	public String postCode;
	public boolean hasCaterDetails;
	public double lat;
	public double lng;
	
	/** 详细地址*/
	public String strXXDZ;
	
	/** 联系人姓名*/
	public String strContectName;
	
	/** 联系人电话*/
	public String strContectPhone;
	
	public String province;
	public String district;
	
	public SearchLocation() {
		super();
	}
	
	/**
	 * A null PoiInfo leaves every field at its default; otherwise p.location is dereferenced, so
	 * it must not be null.
	 */
	public SearchLocation(PoiInfo p){
		if(p != null) {
			address = p.address;
			city = p.city;
			lat = p.location.latitude;
			name = p.name;
			lng = p.location.longitude;
			uid = p.uid;
			hasCaterDetails = p.hasCaterDetails;
			phoneNum = p.phoneNum;
			postCode = p.postCode;
		}
	}
	
	/**
	 * Copies the same fields as the PoiInfo constructor, through getters; the contact fields stay
	 * null.
	 */
	public SearchLocation(HistoryAddressMode p){
		if(p != null) {
			address = p.getAddress();
			city = p.getCity();
			lat = p.getLatitude();
			name = p.getName();
			lng = p.getLongitude();
			uid = p.getUid();
			hasCaterDetails = p.getHasCaterDetails();
			phoneNum = p.getPhoneNum();
			postCode = p.getPostCode();
		}
	}
	
	/**
	 * Uses the address text for both name and address; lat and lng go through Double.valueOf, so
	 * "30.5" becomes 30.5, a null string throws NullPointerException and non-numeric text throws
	 * NumberFormatException.
	 */
	public SearchLocation(OrderAddress p){
		if(p != null) {
			address = p.address;
			name = p.address;
			city = p.city;
			lat = Double.valueOf(p.lat);
			strContectName = p.name;
			lng = Double.valueOf(p.lng);
			strContectPhone = p.tel;
		}
	}
	/**
	 * Leaves out province and district.
	 */
	@Override
	public String toString() {
		return "SearchLocation [name=" + name + ", uid=" + uid + ", address="
				+ address + ", city=" + city + ", phoneNum=" + phoneNum
				+ ", postCode=" + postCode + ", hasCaterDetails="
				+ hasCaterDetails + ", lat=" + lat + ", lng=" + lng
				+ ", strXXDZ=" + strXXDZ + ", strContectName=" + strContectName
				+ ", strContectPhone=" + strContectPhone + "]";
	}
	
}
