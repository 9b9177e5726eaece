/*
 * Carries the order number of one order, set once by the constructor and read back through
 * getOrderNum.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventPaySucceedChangedOrderDetailEven {

    private String orderNum;

    public EventPaySucceedChangedOrderDetailEven(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
