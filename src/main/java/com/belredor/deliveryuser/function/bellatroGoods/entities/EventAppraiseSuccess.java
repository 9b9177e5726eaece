/*
 * An empty class: an instance conveys nothing beyond its type.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventAppraiseSuccess {
}
