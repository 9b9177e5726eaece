/*
 * Exposes one public totalCoupon count that callers read and write directly.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;

/**
 * Description: 注册红包全部
 */
public class Register implements Serializable {
    public int totalCoupon;
}
