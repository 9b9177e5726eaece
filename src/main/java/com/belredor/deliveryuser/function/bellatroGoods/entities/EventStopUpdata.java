/*
 * No state or behaviour; only the type itself matters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventStopUpdata {
}
