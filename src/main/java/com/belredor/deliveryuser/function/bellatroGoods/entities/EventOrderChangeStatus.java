/*
 * Event object carrying a single type code for the order badge, fixed at construction.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 订单红点：1 显示，2 隐藏
 */
public class EventOrderChangeStatus {
    private int type;

    public EventOrderChangeStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
