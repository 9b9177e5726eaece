package com.belredor.deliveryuser.function.bellatroGoods.mine;

/**
 * Declares no fields or methods, so it holds no state or behaviour.
 */
public class BusinessPay {
}
