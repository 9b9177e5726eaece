/*
 * Read-only result of cancelling an order: payment type, whether it was paid, the paid amount and
 * the balance, exposed only through getters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 取消订单结果（已付款订单退款）
 */
public class CancelOrderMode {
    private int payType;
    private boolean isPay;
    private double payAmount;
    private double balance;

    public int getPayType() {
        return payType;
    }

    public boolean getIsPay() {
        return isPay;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public double getBalance() {
        return balance;
    }
}
