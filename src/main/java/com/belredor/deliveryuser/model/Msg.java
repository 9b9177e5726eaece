/*
 * Serializable holder of one message's display fields and link, read by MsgAdapter.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

/**
 * 消息中心的一条消息，url 为详情页地址
 */
public class Msg implements Serializable {
	public String title;
	public String content;
	public String createDate;
	public String url;
}
