/*
 * Holds a password-presence flag and two int flags as a Serializable bean with plain getters and
 * setters; an unset instance reports false and 0.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;

/**
 * 钱包密码实体类
 */
public class WalletPassworld implements Serializable {
    private boolean hasWalletPassword;
    private int isHdPayNeedPwd;//是否需要支付密码
    private int isBcPayNeedPwd;//是否需要支付密码
    /**
     * Named isHasWalletPassword, so JavaBeans introspection exposes the property as
     * hasWalletPassword.
     */
    public boolean isHasWalletPassword() {
        return hasWalletPassword;
    }
    public void setHasWalletPassword(boolean hasWalletPassword) {
        this.hasWalletPassword = hasWalletPassword;
    }

    public int getIsHdPayNeedPwd() {
        return isHdPayNeedPwd;
    }
    public void setIsHdPayNeedPwd(int isHdPayNeedPwd) {
        this.isHdPayNeedPwd = isHdPayNeedPwd;
    }

    public int getIsBcPayNeedPwd() {
        return isBcPayNeedPwd;
    }
    public void setIsBcPayNeedPwd(int isBcPayNeedPwd) {
        this.isBcPayNeedPwd = isBcPayNeedPwd;
    }
}
