/*
 * Read-only result of placing an order: the new order number plus the payment type, the amount to
 * pay and the balance.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 下单结果
 */
public class CreateOrderMode {
    private String orderNum;
    private int payType;
    private double payAmount;
    private double balance;

    public String getOrderNum() {
        return orderNum;
    }

    public int getPayType() {
        return payType;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public double getBalance() {
        return balance;
    }
}
