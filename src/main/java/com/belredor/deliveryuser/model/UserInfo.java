/*
 * Serializable profile of one user: contact, identity and company document fields as strings,
 * level and rating, balance and integral, and per-user order counts.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

public class UserInfo implements Serializable{
	public String tel;
	
	public String faceUrl;
	public String password;
	public String legalPerson;
	
	public String businessLicense;
	public String idCardReverse;
	
	public String storeFrontUrl;
	public String gender;
	
	public String name;
	public String businessLicenseUrl;
	
	public String cmpName;
	public String isCompany;
	
	public String idCard;
	public String shareCode;
	public String businessCardUrl;
	public String account;
	public String useStatus;
	public int id;
	public String idCardUrl;
	public String type;
	public String level;
	public float  avgPoint;
	public String status;
	public String createDate;
	
	public float amount;
	public int integral;
	
	public int sendNum;
	public int releaseNum;
	public int finishNum;
	public int cancelNum;
	public int getNum;
	
	/**
	 * LoginModel holds a token next to its UserInfo, so a token can live in either place.
	 */
	public String token ;
}
