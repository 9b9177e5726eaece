/*
 * A coupon record with public fields; toString prints every field, and compareTo orders coupons by
 * value.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;

public class Coupon implements Serializable, Comparable{
    public int id;//优惠券id
    public double value;//金额
    public String limitation;//是否有限制
    public String startTime;//开始时间
    public String endTime;//结束时间
    public String desc;//描述
    public String status;//使用状态
    public String counpUseType;
    public String account;//账户

    @Override
    public String toString() {
        return "Coupon [id=" + id + ",  startTime=" + startTime
                + ", desc=" + desc + ", value=" + value + ", endTime=" + endTime + ", status=" + status
                + ", limitation=" + limitation + ", counpUseType=" + counpUseType + ", account=" + account + "]";
    }

    /**
     * Casts the argument to Coupon, so a non-Coupon throws ClassCastException and null throws
     * NullPointerException. Sorting puts lower values first, and two coupons of equal value
     * compare as 0.
     */
    @Override
    public int compareTo(Object o) {
        Coupon coupon = (Coupon) o;
        double value1 = coupon.value;
        return Double.compare(value, value1);
    }
}
