/*
 * Read-only holder of the repeat count from the duplicate-order check.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 重复下单检查，repeat 大于 0 表示已有相同订单
 */
public class CheckRepeatMode {
    private int repeat;

    public int getRepeat() {
        return repeat;
    }
}
