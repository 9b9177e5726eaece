/*
 * Declares no state; instances differ from one another only by identity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventMessageChangeStatus {
}
