/*
 * Declares an empty public class with no fields or methods, so an instance carries nothing beyond
 * its type.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventWeiXinPaySuccessOrders {
}
