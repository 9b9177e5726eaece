/*
 * Holds the fee breakdown for a trip: the separate surcharges, start price and start distance,
 * total distance, member discount, coupon, tip, reward, relief and insurance values, plus the
 * total and discounted total. It does no arithmetic of its own, so whatever ties the total, the
 * discounted total and the separate fees together is kept by the code that fills the object in.
 * Fields are reached only through plain accessors. insurance has a getter but no setter here, so
 * within this class it keeps its default of 0.0.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * Every numeric field starts at zero, so a fee that the filling code never sets reads as 0 rather
 * than as missing.
 */
public class WeiXinPayAmountModel {
    //微信收费信息
    private double nightAmount;//夜间费用
    private double overDistanceAmount;//超远费用
    private double parkAmount;//停车费用
    private double truckageAmount;//卸货费用
    private double tollAmount;//路桥费用

    /**
     * A float, unlike the double amounts beside it, so it holds only about seven significant
     * digits. Its scale, whether a rate or a fraction, is not fixed by this class.
     */
    private float discounts;//会员折扣
    private double startPrice;//起步价
    /**
     * amount and discountsAmount are stored independently; setting one never recalculates the
     * other.
     */
    private double amount;//总价
    private double kilos;//总里程
    private double discountsAmount;//优惠后的总价
    /**
     * The only reference-type field, so it is null until set, unlike the numbers, which default to
     * 0.
     */
    private String carType;//车型
    private double startKilos;//起步里程
    private double totalIncome;//接单后预估总费用
    private double couponAmount;//优惠劵费用
    /**
     * Stored as an int code whose meaning is decided outside this class; an unset type reads as 0.
     */
    private int couponType; //优惠劵类型
    private double waitFee;//等待费用

    /**
     * Also an int code with no meaning defined here; an unset value reads as 0.
     */
    private int payType; // 付款方式
    private double tip; //用户小费
    private double rewardAmount; //用户打赏费用
    private double reliefAmount; //代发车免单金额
    private double insurance; //保险费用

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public float getDiscounts() {
        return discounts;
    }

    public void setDiscounts(float discounts) {
        this.discounts = discounts;
    }

    public double getParkAmount() {
        return parkAmount;
    }

    public void setParkAmount(double parkAmount) {
        this.parkAmount = parkAmount;
    }

    public double getTruckageAmount() {
        return truckageAmount;
    }

    public void setTruckageAmount(double truckageAmount) {
        this.truckageAmount = truckageAmount;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    public void setTollAmount(double tollAmount) {
        this.tollAmount = tollAmount;
    }

    public double getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(double discountsAmount) {
        this.discountsAmount = discountsAmount;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getKilos() {
        return kilos;
    }

    public void setKilos(double kilos) {
        this.kilos = kilos;
    }

    public double getOverDistanceAmount() {
        return overDistanceAmount;
    }

    public void setOverDistanceAmount(double overDistanceAmount) {
        this.overDistanceAmount = overDistanceAmount;
    }

    public double getNightAmount() {
        return nightAmount;
    }

    public void setNightAmount(double nightAmount) {
        this.nightAmount = nightAmount;
    }

    public double getStartKilos() {
        return startKilos;
    }

    public void setStartKilos(double startKilos) {
        this.startKilos = startKilos;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public double getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(double waitFee) {
        this.waitFee = waitFee;
    }

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public double getReliefAmount() {
        return reliefAmount;
    }
    public void setReliefAmount(double reliefAmount) {
        this.reliefAmount = reliefAmount;
    }
    public double getInsurance() {
        return insurance;
    }
}
