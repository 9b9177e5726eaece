package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 微信支付结果校验
 */
public class WeixinPayStatusMode {
}
