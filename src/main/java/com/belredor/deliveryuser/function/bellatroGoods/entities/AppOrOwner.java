/*
 * Exposes one read-only int receive-address flag, which stays 0 unless populated.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class AppOrOwner {
    private int receiveAddressFlag;

    public int getReceiveAddressFlag() {
        return receiveAddressFlag;
    }
}
