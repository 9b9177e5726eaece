/*
 * Has no members beyond the default constructor Java supplies.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventUpdataMapDetail {
}
