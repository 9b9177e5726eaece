/*
 * Bundles the numbers for a balance payment: the amount to pay, the usable balance and a flag for
 * whether the balance suffices. The flag is stored, not derived, so nothing here keeps it in line
 * with the two amounts.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class BalancePayModel {
    private double payAmount; //实际支付
    private double balanceAmount; //余额可用
    private boolean isBalancePlenty; //余额是否充足

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public boolean getIsBalancePlenty() {
        return isBalancePlenty;
    }

    public void setIsBalancePlenty(boolean isBalancePlenty) {
        this.isBalancePlenty = isBalancePlenty;
    }
}
