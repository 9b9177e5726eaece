/*
 * Lists five popup tags. Declaration order sets the ordinals 0 through 4, with LENGHT first and
 * GOODSNAME last.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public enum PopWindTagEnum {
    LENGHT,
    CAR_TYPE,
    TON,
    SQUARE,
    GOODSNAME
}
