/*
 * Holds the price breakdown for one trip: distance, start and per-kilometre prices, total, tip,
 * discounts, start and end addresses, a list of added SearchLocation entries and the night
 * surcharge. It only stores values, and no total is computed here. The one rule it applies is in
 * setNightServicePrice, which raises any amount below 10 to 10 before storing it.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable works only if PriceDataMode, SearchLocation and the list held in addRoadList are
 * serializable too; otherwise writing an instance throws NotSerializableException.
 */
public class CostDetailMode implements Serializable {
    private double allKilos;//公里数
    private String allPrice;//合计费用
    private int startPrice;//起步价
    private String carType;//车型
    private String tip;//小费
    private String onlineAbatement;//在线抵扣
    private String coupon;//优惠劵
    /**
     * Stored as an int while allKilos is a double; the two are set separately and nothing checks
     * one against the other.
     */
    private int startLength;//公里数
    private double unitPrice;//公里费用
    private SearchLocation locationStart;//发货地址
    private SearchLocation locationEnd;//收货地址
    private boolean isNightTag;//是否为夜间赶货
    private PriceDataMode priceDataMode;
    private String counpUseType;
    private List<SearchLocation> addRoadList;
    /**
     * Starts at 0.0 and stays there until setNightServicePrice runs, so the floor of 10 applies
     * only to values passed through the setter.
     */
    private double nightServicePrice;//夜间服务费

    public PriceDataMode getPriceDataMode() {
        return priceDataMode;
    }

    public void setPriceDataMode(PriceDataMode priceDataMode) {
        this.priceDataMode = priceDataMode;
    }

    public String getCounpUseType() {
        return counpUseType;
    }

    public void setCounpUseType(String counpUseType) {
        this.counpUseType = counpUseType;
    }

    public List<SearchLocation> getAddRoadList() {
        return addRoadList;
    }

    /**
     * Keeps the caller's list object, not a copy, so later edits to that list show up here.
     */
    public void setAddRoadList(List<SearchLocation> addRoadList) {
        this.addRoadList = addRoadList;
    }

    public SearchLocation getLocationStart() {
        return locationStart;
    }

    public void setLocationStart(SearchLocation locationStart) {
        this.locationStart = locationStart;
    }

    public SearchLocation getLocationEnd() {
        return locationEnd;
    }

    public void setLocationEnd(SearchLocation locationEnd) {
        this.locationEnd = locationEnd;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getOnlineAbatement() {
        return onlineAbatement;
    }

    public void setOnlineAbatement(String onlineAbatement) {
        this.onlineAbatement = onlineAbatement;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public double getAllKilos() {
        return allKilos;
    }

    public void setAllKilos(double allKilos) {
        this.allKilos = allKilos;
    }

    public int getStartLength() {
        return startLength;
    }

    public void setStartLength(int startLength) {
        this.startLength = startLength;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public boolean isNightTag() {
        return isNightTag;
    }

    public void setNightTag(boolean nightTag) {
        isNightTag = nightTag;
    }

    public double getNightServicePrice() {
        return nightServicePrice;
    }

    public void setNightServicePrice(double nightServicePrice) {
        this.nightServicePrice = checkoutNightServicePrice(nightServicePrice);
    }

    /**
     * Returns 10 for any input below 10 and the input otherwise: 6.5 gives 10, 10 gives 10, 25
     * gives 25, -3 gives 10. NaN fails the comparison and is returned unchanged.
     */
    private double checkoutNightServicePrice(double nightServicePrice) {
        return nightServicePrice < 10 ? 10 : nightServicePrice ;
    }
}
