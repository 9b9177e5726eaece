/*
 * Read-only holder of a red packet's prize value, kept as a string.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 红包
 */
public class RedPacket {
    private String prizeValue;

    public String getPrizeValue() {
        return prizeValue;
    }
}
