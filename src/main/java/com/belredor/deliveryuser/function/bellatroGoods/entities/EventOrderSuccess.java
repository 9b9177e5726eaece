package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 下单成功
 */
public class EventOrderSuccess {
}
