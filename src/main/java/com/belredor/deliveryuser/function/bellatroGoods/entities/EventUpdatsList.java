/*
 * Contains nothing; code can tell it apart only by its class.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventUpdatsList {
}
