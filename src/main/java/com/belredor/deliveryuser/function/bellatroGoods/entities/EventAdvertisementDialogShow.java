package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 显示广告
 */
public class EventAdvertisementDialogShow {
}
