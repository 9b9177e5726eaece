/*
 * Read-only wallet snapshot: amount, balance, bond and hdRewrdAmount as doubles, the mobile
 * number, and whether a password is set. Unfilled fields read 0, null or false.
 */
package com.belredor.deliveryuser.bean;

public class WalletInfo {
    private double amount;
    private double balance;
    private String mobile;
    private boolean hasSetPwd;
    private double bond;
    private double hdRewrdAmount;

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isHasSetPwd() {
        return hasSetPwd;
    }

    public double getBond() {
        return bond;
    }

    public double getHdRewrdAmount() {
        return hdRewrdAmount;
    }
}
