package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 关闭登录
 */
public class EventFinishLoginActivity {

}
