/*
 * Enumerates two payment ways. Declaration order sets the ordinals: WEIXIN is 0 and IDCARD is 1.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public enum PayWayEnum {
    WEIXIN,
    IDCARD
}
