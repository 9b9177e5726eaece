package com.belredor.deliveryuser.bean;

/**
 * 通讯录地址（MessageEvent.ContactLocalAddressEvent 的元素）
 */
public class ContactAddress {
}
