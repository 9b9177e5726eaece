/*
 * An immutable pair of ints, flag and index, fixed at construction; it has getters but no setters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 取消订单
 */
public class EventCancelOrder {

    private int flag;
    private int index;

    public EventCancelOrder(int flag, int index) {
        this.flag = flag;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getFlag() {
        return flag;
    }
}
