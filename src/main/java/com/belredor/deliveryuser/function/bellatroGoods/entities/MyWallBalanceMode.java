package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 余额字段
 */

public class MyWallBalanceMode {

    private float amount;
    private String status;
    private float giftAmount;
    /**
     * A string rather than a boolean, so checks compare its exact text.
     */
    private String isCompany;
    private float deductibleQuota;
    public float getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public float getDeductibleQuota() {
        return deductibleQuota;
    }

    public void setDeductibleQuota(int deductibleQuota) {
        this.deductibleQuota = deductibleQuota;
    }
}
