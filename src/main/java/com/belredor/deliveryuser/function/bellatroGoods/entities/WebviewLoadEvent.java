/*
 * Read-only event payload of an integer code and an order number, with no constructor or setters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 通知网页执行脚本：code 和订单号
 */
public class WebviewLoadEvent {
    private int code;
    private String orderNum;

    public int getCode() {
        return code;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
