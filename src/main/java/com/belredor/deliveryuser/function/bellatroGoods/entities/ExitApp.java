/*
 * Read-only holder of the boolean status returned for logout.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 退出登录结果
 */
public class ExitApp {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
