/*
 * Holds whether an account is frozen plus a text message; the flag is false until setIsFreeze is
 * called.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class AccountStateMode {
    private boolean isFreeze;
    private String info;

    public boolean getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(boolean freeze) {
        isFreeze = freeze;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
