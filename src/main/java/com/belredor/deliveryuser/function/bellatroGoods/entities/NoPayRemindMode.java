/*
 * Carries one flag that tells whether an unpaid order exists. It reads false until the setter
 * runs.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class NoPayRemindMode {

    private boolean isHasNoPaymentOrder;

    public boolean getIsHasNoPaymentOrder() {
        return isHasNoPaymentOrder;
    }

    public void setIsHasNoPaymentOrder(boolean isHasNoPaymentOrder) {
        this.isHasNoPaymentOrder = isHasNoPaymentOrder;
    }
}
