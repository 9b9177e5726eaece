/*
 * Read-only holder of the address of the bank-card payment page.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 银行卡支付页面地址
 */
public class IDCardPay {
    private String url;

    public String getUrl() {
        return url;
    }
}
