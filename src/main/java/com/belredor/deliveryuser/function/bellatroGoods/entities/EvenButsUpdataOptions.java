/*
 * Has no fields or methods; only its type carries meaning.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EvenButsUpdataOptions {
}
