/*
 * Carries an order number string fixed at construction; getOrderNum returns it unchecked, null
 * included.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 首页点击订单 - 订单已告知
 */
public class EventOrderDetail {

    private String orderNum;

    public EventOrderDetail(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
