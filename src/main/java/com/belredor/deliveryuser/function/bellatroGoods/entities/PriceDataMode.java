/*
 * Holds one computed price quote: distance-pricing inputs (start price, start kilometres,
 * per-kilometre price beyond them, adjusted distance), discount and prompt texts, and separate
 * amount, relief and coupon figures for the cash, wx and balance payment channels. It is a plain
 * Serializable bean with no logic, and every value passes through its accessors. No field here is
 * derived from another, so whoever fills it must keep figures such as a pay amount and its coupon
 * amount consistent. The wx and balance channels each carry their own list of matching coupons.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 实体类，按价格标准计算的金额价格
 */
public class PriceDataMode implements Serializable {
    private String desc;//如“不足3公里按最低消费计算”的提示语
    private String carName;//车型显示用字符串,例如：选择的车型“金杯车”，这里显示为“将可用：“建华车、8米7、面包车”
    /**
     * Held as an int while the resulting discountsAmount is a double; nothing in this class
     * converts one into the other.
     */
    private int discounts;//折扣
    private double discountsAmount;//折扣金额
    private boolean maxDiscountsAmountFlag;//是否有折扣金额超上限的判断（根据设置的最大金额）
    private boolean couponUseFlag;//优惠券使用标志

    /**
     * Like the other pay amounts this is a double, while relief and coupon figures below are ints
     * and so can only hold whole values.
     */
    private double cashPayAmount;//现金支付金额

    private double baseAmount;
    /**
     * startPrice and startkilos are ints and hold whole values only, while exceedPrice and kilos
     * can carry fractions; nothing here combines them into a total.
     */
    private int startPrice;
    private double exceedPrice;//已超过起步公里的单公里价格
    private int startkilos;
    private double kilos;//返回按设置的距离折扣后的值

    /**
     * The wx group mixes a double amount with int relief and coupon figures; arithmetic across
     * them promotes the ints to double.
     */
    private double wxPayAmount;//微信支付
    private int wxPayIsRelief;//是否减免
    private int wxPayReliefAmount;//减免金额
    /**
     * Defaults to 0 when no coupon id has been set.
     */
    private int wxPayCouponId;//优惠券ID
    private int wxPayCouponAmount;//优惠券金额

    /**
     * Mirrors the wx group field for field, for payment from the account balance.
     */
    private double balancePayAmount;//余额支付
    private int balancePayIsRelief;//是否减免
    private int balancePayReliefAmount;//余额支付减免金额
    private int balancePayCouponId;//优惠券ID
    private int balancePayCouponAmount;//优惠券金额

    private String shipperDesc;

    private double reduce;

    private String receiverDesc;

    private int nightAmount; //[值为0不需提示语，透传]夜间附加费（若夜间附加费不为0，需提示用户“xx点后由用户承担夜间附加费”）

    private int tip; //[值为0不需提示语，透传]小费（若发单员没加小费，说明调价信息不需要小费）

    /**
     * Has a getter but no setter in this class, so it reads 0.0 unless something writes the field
     * directly.
     */
    private double insuranceAmount;//保险费

    /**
     * Null until setWxPayCoupons is called, not an empty list. Java serialization of this object
     * also serializes the list's elements, so they must be serializable too.
     */
    private List<Coupon> wxPayCoupons;//价格匹配优惠券

    /**
     * Same rules as wxPayCoupons: null until set, and its elements must be serializable.
     */
    private List<Coupon> balancePayCoupons;//余额价格匹配优惠券

    public double getReduce() {
        return reduce;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public String getShipperDesc() {
        return shipperDesc;
    }

    public void setShipperDesc(String shipperDesc) {
        this.shipperDesc = shipperDesc;
    }

    public String getReceiverDesc() {
        return receiverDesc;
    }

    public void setReceiverDesc(String receiverDesc) {
        this.receiverDesc = receiverDesc;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public int getNightAmount() {
        return nightAmount;
    }

    public void setNightAmount(int nightAmount) {
        this.nightAmount = nightAmount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public double getExceedPrice() {
        return exceedPrice;
    }

    public void setExceedPrice(double exceedPrice) {
        this.exceedPrice = exceedPrice;
    }

    public int getStartkilos() {
        return startkilos;
    }

    public void setStartkilos(int startkilos) {
        this.startkilos = startkilos;
    }

    public double getKilos() {
        return kilos;
    }

    public void setKilos(double kilos) {
        this.kilos = kilos;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getDiscounts() {
        return discounts;
    }

    public void setDiscounts(int discounts) {
        this.discounts = discounts;
    }

    public double getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(double discountsAmount) {
        this.discountsAmount = discountsAmount;
    }

    /**
     * Prefixed get rather than is, but JavaBeans introspection accepts either for a boolean, so it
     * still exposes a property named maxDiscountsAmountFlag.
     */
    public boolean getMaxDiscountsAmountFlag() {
        return maxDiscountsAmountFlag;
    }

    public void setMaxDiscountsAmountFlag(boolean maxDiscountsAmountFlag) {
        this.maxDiscountsAmountFlag = maxDiscountsAmountFlag;
    }

    public boolean isCouponUseFlag() {
        return couponUseFlag;
    }

    public void setCouponUseFlag(boolean couponUseFlag) {
        this.couponUseFlag = couponUseFlag;
    }

    public double getCashPayAmount() {
        return cashPayAmount;
    }

    public void setCashPayAmount(double cashPayAmount) {
        this.cashPayAmount = cashPayAmount;
    }

    public double getWxPayAmount() {
        return wxPayAmount;
    }

    public void setWxPayAmount(double wxPayAmount) {
        this.wxPayAmount = wxPayAmount;
    }

    public int getWxPayIsRelief() {
        return wxPayIsRelief;
    }

    public void setWxPayIsRelief(int wxPayIsRelief) {
        this.wxPayIsRelief = wxPayIsRelief;
    }

    public int getWxPayReliefAmount() {
        return wxPayReliefAmount;
    }

    public void setWxPayReliefAmount(int wxPayReliefAmount) {
        this.wxPayReliefAmount = wxPayReliefAmount;
    }

    public int getWxPayCouponId() {
        return wxPayCouponId;
    }

    public void setWxPayCouponId(int wxPayCouponId) {
        this.wxPayCouponId = wxPayCouponId;
    }

    public int getWxPayCouponAmount() {
        return wxPayCouponAmount;
    }

    public void setWxPayCouponAmount(int wxPayCouponAmount) {
        this.wxPayCouponAmount = wxPayCouponAmount;
    }

    public double getBalancePayAmount() {
        return balancePayAmount;
    }

    public void setBalancePayAmount(double balancePayAmount) {
        this.balancePayAmount = balancePayAmount;
    }

    public int getBalancePayIsRelief() {
        return balancePayIsRelief;
    }

    public void setBalancePayIsRelief(int balancePayIsRelief) {
        this.balancePayIsRelief = balancePayIsRelief;
    }

    public int getBalancePayReliefAmount() {
        return balancePayReliefAmount;
    }

    public void setBalancePayReliefAmount(int balancePayReliefAmount) {
        this.balancePayReliefAmount = balancePayReliefAmount;
    }

    public int getBalancePayCouponId() {
        return balancePayCouponId;
    }

    public void setBalancePayCouponId(int balancePayCouponId) {
        this.balancePayCouponId = balancePayCouponId;
    }

    public int getBalancePayCouponAmount() {
        return balancePayCouponAmount;
    }

    public void setBalancePayCouponAmount(int balancePayCouponAmount) {
        this.balancePayCouponAmount = balancePayCouponAmount;
    }

    public List<Coupon> getWxPayCoupons() {
        return wxPayCoupons;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through here.
     */
    public void setWxPayCoupons(List<Coupon> wxPayCoupons) {
        this.wxPayCoupons = wxPayCoupons;
    }

    public List<Coupon> getBalancePayCoupons() {
        return balancePayCoupons;
    }

    public void setBalancePayCoupons(List<Coupon> balancePayCoupons) {
        this.balancePayCoupons = balancePayCoupons;
    }

    public double getInsuranceAmount() {
        return insuranceAmount;
    }
}
