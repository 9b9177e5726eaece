/*
 * Three tags for the role an address plays: start, end or road.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public enum AddressTagEnum {
    TAG_START, TAG_END,TAG_ROAD
}
