/*
 * Gathers what is needed to submit a freight order: start, end and intermediate SearchLocation
 * points, departure time, order type, vehicle choice, goods size, services, messages, receipt
 * choice and coupon-use mode. Almost every field is filled once by the long positional
 * constructor, and accessors allow later edits. The two address-name fields are the exception and
 * are set only through setters. The location list and SearchLocation objects are held by reference
 * and serialized along with this object, which works because SearchLocation is Serializable.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, any change to the field set changes the JVM-derived one and
 * breaks older serialized instances.
 */
public class SaveOrderMode implements Serializable {
	/**
	 * Not a constructor parameter, so it stays null until setSendAddressName is called;
	 * receiveAddressName below behaves the same way.
	 */
	private String sendAddressName;// 起点地址名称
	private String receiveAddressName;// 终点地址名称
	private String category;// 物品种类(物品类型)
	private String serviceBasic;// 基本服务(看基本服务)
	private int orderType;// 订单类型 -1当日单,0下单即抢单,1预约2天(明天)-5预约3-6天, 2预约7天
	private String service;// 其他服务服务(看其他服务)
	private String newMessage;// 留言
	private String newMessageDescribe;// 留言描述(例如掸灰尘。。。)

	private String goodsName;// 货物名称
	private String goodsTon;// 吨位T
	private String goodsSquare;// 体积面积:平方或M³

	/**
	 * The only vehicle identifier held as an int; carType and carLength beside it are Strings.
	 */
	private int carID;// 车ID
	private String departTime;// 时间
	private String carType;// 车型
	/**
	 * A String rather than a boolean, so its accepted values are whatever callers pass; nothing
	 * here checks them.
	 */
	private String isBackArticleValue;// 是否需要要回单

	/**
	 * Kept as the caller's reference from the constructor or setter, so later changes to that list
	 * show here; it may also be null.
	 */
	private List<SearchLocation> addRoadList;// 中途地址
	private SearchLocation startSearchLocation;// 起点
	private SearchLocation endSearchLocation;// 终点
	private String carLength;// 车长米数，如，传2而不是2.0
	private String wayPoints;// 途径点,多个途径点以“;”隔开
	private String counpUseType;// 优惠券使用方式：0车型优惠券需匹配车型；1车型优惠券不需匹配车型
	private String latLng;
	private String shipperDesc;
	private String receiverDesc;

	/**
	 * Positional constructor with 22 parameters, most of them Strings. Their order differs from
	 * the field order: for example, newMessageDescribe comes before newMessage, and carLength
	 * before category. Swapping two String arguments therefore compiles silently and puts values
	 * into the wrong fields, so every call site must follow this exact sequence.
	 */
	public SaveOrderMode(String serviceBasic,
			int orderType, String departTime, String carType,
			String isBackArticleValue, List<SearchLocation> addRoadList,
			SearchLocation startSearchLocation,
			SearchLocation endSearchLocation, int carID, String goodsName,
			String goodsTon, String goodsSquare,
			String newMessageDescribe, String newMessage, String service, String carLength,String category ,
			String wayPoints, String counpUseType, String latLng, String shipperDesc, String receiverDesc) {
		// Each argument is stored unchanged with no validation, so null or empty values pass
		// straight into the fields.
		this.serviceBasic = serviceBasic;
		this.orderType = orderType;
		this.departTime = departTime;
		this.carType = carType;
		this.isBackArticleValue = isBackArticleValue;
		this.addRoadList = addRoadList;
		this.startSearchLocation = startSearchLocation;
		this.endSearchLocation = endSearchLocation;
		this.carID = carID;
		this.goodsName = goodsName;
		this.goodsTon = goodsTon;
		this.goodsSquare = goodsSquare;
		this.newMessage = newMessage;
		this.newMessageDescribe = newMessageDescribe;
		this.service = service;
		this.carLength = carLength;
		this. category = category;
		this.wayPoints = wayPoints;
		this.counpUseType = counpUseType;
		this.latLng = latLng;
		this.shipperDesc = shipperDesc;
		this.receiverDesc = receiverDesc;
	}

	public String getShipperDesc() {
		return shipperDesc;
	}

	public void setShipperDesc(String shipperDesc) {
		this.shipperDesc = shipperDesc;
	}

	public String getReceiverDesc() {
		return receiverDesc;
	}

	public void setReceiverDesc(String receiverDesc) {
		this.receiverDesc = receiverDesc;
	}

	public String getLatLng() {
		return latLng;
	}

	public void setLatLng(String latLng) {
		this.latLng = latLng;
	}

	public String getCounpUseType() {
		return counpUseType;
	}

	public void setCounpUseType(String counpUseType) {
		this.counpUseType = counpUseType;
	}

	public String getCarLength() {
		return carLength;
	}

	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}

	public String getWayPoints() {
		return wayPoints;
	}

	public void setWayPoints(String wayPoints) {
		this.wayPoints = wayPoints;
	}

	public String getSendAddressName() {
		return sendAddressName;
	}

	public void setSendAddressName(String sendAddressName) {
		this.sendAddressName = sendAddressName;
	}

	public String getReceiveAddressName() {
		return receiveAddressName;
	}

	public void setReceiveAddressName(String receiveAddressName) {
		this.receiveAddressName = receiveAddressName;
	}
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getServiceBasic() {
		return serviceBasic;
	}
	public void setServiceBasic(String serviceBasic) {
		this.serviceBasic = serviceBasic;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getNewMessageDescribe() {
		return newMessageDescribe;
	}

	public void setNewMessageDescribe(String newMessageDescribe) {
		this.newMessageDescribe = newMessageDescribe;
	}

	public String getNewMessage() {
		return newMessage;
	}

	public void setNewMessage(String newMessage) {
		this.newMessage = newMessage;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsTon() {
		return goodsTon;
	}

	public void setGoodsTon(String goodsTon) {
		this.goodsTon = goodsTon;
	}

	public String getGoodsSquare() {
		return goodsSquare;
	}

	public void setGoodsSquare(String goodsSquare) {
		this.goodsSquare = goodsSquare;
	}

	public int getCarID() {
		return carID;
	}

	public void setCarID(int carID) {
		this.carID = carID;
	}

	public String getDepartTime() {
		return departTime;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getIsBackArticleValue() {
		return isBackArticleValue;
	}

	public void setIsBackArticleValue(String isBackArticleValue) {
		this.isBackArticleValue = isBackArticleValue;
	}

	public List<SearchLocation> getAddRoadList() {
		return addRoadList;
	}

	public void setAddRoadList(List<SearchLocation> addRoadList) {
		this.addRoadList = addRoadList;
	}

	public SearchLocation getStartSearchLocation() {
		return startSearchLocation;
	}

	public void setStartSearchLocation(SearchLocation startSearchLocation) {
		this.startSearchLocation = startSearchLocation;
	}

	public SearchLocation getEndSearchLocation() {
		return endSearchLocation;
	}

	public void setEndSearchLocation(SearchLocation endSearchLocation) {
		this.endSearchLocation = endSearchLocation;
	}
}
