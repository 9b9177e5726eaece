/*
 * Holds no data, so receiving an instance is the whole message.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventPaySuccessReturnWallet {
}
