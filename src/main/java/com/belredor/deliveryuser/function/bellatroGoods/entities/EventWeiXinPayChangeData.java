/*
 * Wraps an order number string supplied at construction; getOrderNum returns that same reference
 * unchanged.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventWeiXinPayChangeData {

    private String orderNum;

    public EventWeiXinPayChangeData(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
