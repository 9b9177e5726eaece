/*
 * LitePal-persisted count of drivers an order has been pushed to, keyed by order number, with the
 * creation time stored as a string; all three fields have getters and setters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import org.litepal.crud.DataSupport;

/**
 * 订单已推送的司机数：订单号、推送数量、记录时间（秒级时间戳）
 */
public class OrderPushValuesData extends DataSupport {
    private String orderNum;
    private int value;
    /**
     * Kept as text, so comparing ages needs parsing first, for example Long.parseLong(createTime).
     */
    private String createTime;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
