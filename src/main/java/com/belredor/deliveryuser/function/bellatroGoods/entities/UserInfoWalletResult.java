/*
 * Carries a wallet summary as a Serializable bean whose private fields have getter and setter
 * pairs that only return or assign, with no logic between them. Values use several types side by
 * side. amount, undesireAmount and rxtAmount are Strings, freezeMoney, rewardAmount and the
 * guarantee and partner amounts are ints, and totalAmount is a double. Nothing here adds these
 * values up or converts between them.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and bytes written with the earlier shape then fail to
 * deserialize with InvalidClassException.
 */
public class UserInfoWalletResult implements Serializable {

    private String account;
    private int bcGuaranteeAmount;
    private int guaranteeAmount;
    private int hdArmedAmount;
    private int hdPartnerAmount;
    private String name;

    /**
     * The boolean getter uses the is prefix, so JavaBeans introspection names this property ispwd.
     * For isRxt below, the getter is isIsRxt, which gives the property name isRxt.
     */
    public boolean isIspwd() {
        return ispwd;
    }

    public void setIspwd(boolean ispwd) {
        this.ispwd = ispwd;
    }

    private boolean ispwd;
    /**
     * Kept as a String, so the amount is stored and returned as text, such as "12.50", and must be
     * parsed before arithmetic; totalAmount is a separate double and is not derived from it.
     */
    private String amount;

    public String getUndesireAmount() {
        return undesireAmount;
    }

    public void setUndesireAmount(String undesireAmount) {
        this.undesireAmount = undesireAmount;
    }

    private String undesireAmount;

    public int getFreezeMoney() {
        return freezeMoney;
    }

    public void setFreezeMoney(int freezeMoney) {
        this.freezeMoney = freezeMoney;
    }

    private int freezeMoney;

    private double totalAmount;

    private int rewardAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getGuaranteeAmount() {
        return guaranteeAmount;
    }

    public void setGuaranteeAmount(int guaranteeAmount) {
        this.guaranteeAmount = guaranteeAmount;
    }

    public int getHdArmedAmount() {
        return hdArmedAmount;
    }

    public void setHdArmedAmount(int hdArmedAmount) {
        this.hdArmedAmount = hdArmedAmount;
    }

    public int getHdPartnerAmount() {
        return hdPartnerAmount;
    }

    public void setHdPartnerAmount(int hdPartnerAmount) {
        this.hdPartnerAmount = hdPartnerAmount;
    }

    public int getBcGuaranteeAmount() {
        return bcGuaranteeAmount;
    }

    public void setBcGuaranteeAmount(int bcGuaranteeAmount) {
        this.bcGuaranteeAmount = bcGuaranteeAmount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * These two flags are ints, not booleans like ispwd, so an unset flag reads 0 and any other
     * number is stored as given.
     */
    private int isHdPayNeedPwd;
    private int isBcPayNeedPwd;


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public int getConsignorSource() {
        return consignorSource;
    }

    public void setConsignorSource(int consignorSource) {
        this.consignorSource = consignorSource;
    }

    private int consignorSource;


    private String rxtAmount;
    private boolean isRxt;
    private boolean isRxtBindBank;

    public String getRxtAmount() {
        return rxtAmount;
    }

    public void setRxtAmount(String rxtAmount) {
        this.rxtAmount = rxtAmount;
    }

    public boolean isIsRxt() {
        return isRxt;
    }

    public void setIsRxt(boolean isRxt) {
        this.isRxt = isRxt;
    }

    public boolean isIsRxtBindBank() {
        return isRxtBindBank;
    }

    public void setIsRxtBindBank(boolean isRxtBindBank) {
        this.isRxtBindBank = isRxtBindBank;
    }
}
