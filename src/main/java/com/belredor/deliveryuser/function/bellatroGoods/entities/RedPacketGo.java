package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 初次来做一个红包
 */
public class RedPacketGo {
}
