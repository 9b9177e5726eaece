/*
 * Push message kinds, each with an int code and a display text; valueOf(int) maps a code back to
 * its constant by position in the declaration order.
 */
package com.belredor.deliveryuser.model;

public enum PushEnum {
	
	/** 附近有新订单，赶紧去抢 */
	GOODER_DELIVERY(1, "附近有新订单啦，赶紧去抢！"), 
	
	/** 司机接单，稍后将电话联系你 */
	DRIVER_GET_ORDER(2, "司机已接单，稍后将电话联系您！"),
	
	/** 司机开始装货 */
	DRIVER_SCAN_ORDER(3, "新消息：司机已经开始装货啦！"),
	
	/** 您的货物已经安全送达，可以确认收货啦 */
	DRIVER_CONFIRM_ORDER(4, "新消息：您的货物已经安全送达，可以确认收货啦！"),
	
	/** 货主确认完成订单 */
	GOODER_CONFIRM_ORDER(5,"货主确认完成订单"),
	
	/**  下线通知  你的帐号与【时+分】在一台【android/ios】手机登录。如非本人操作，则密码可能泄漏，建议你立即修改登录密码 */
	USER_LOGIN_SINGLE(6,"下线通知 你的帐号与【时+分】在一台【android/ios】手机登录。如非本人操作，则密码可能泄漏，建议你立即修改登录密码") 
	;

	/**
	 * No constant uses this constructor; it would leave value at 0 and text null.
	 */
	private PushEnum() {
	}

	private PushEnum(int value, String text) {
		this.value = value;
		this.text = text;
	}

	private int value;
	private String text;

	public int getValue() {
		return value;
	}

	/**
	 * Each enum constant is a single shared instance, so this setter and setText change it for the
	 * whole process.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Relies on codes running 1 to n in declaration order rather than on the value field:
	 * valueOf(3) returns values()[2], DRIVER_SCAN_ORDER, while 0 or 7 throw
	 * IndexOutOfBoundsException.
	 */
	public static PushEnum valueOf(int ordinal) {
		if (ordinal - 1 < 0 || ordinal - 1 >= values().length) {
			throw new IndexOutOfBoundsException("Invalid ordinal");
		}
		return values()[ordinal - 1];
	}
}
