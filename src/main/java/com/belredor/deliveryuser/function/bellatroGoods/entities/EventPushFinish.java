/*
 * Empty type with no fields; its class alone identifies the signal.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventPushFinish {
}
