/*
 * Holds the data for one insurance order as a value object. The constructor fills every field
 * except password, the getters read the values back, and password is the only field with a setter.
 * The fields have no access modifier, so other classes in this package can still write them
 * directly.
 */
package com.belredor.deliveryuser.enums;

public class InsuranceUpdataDataEven {
    /**
     * Money-like values such as goodsValue and insuranceCost are kept as strings, while
     * insuranceRate below is a double.
     */
    String insurantIdNumber;
    String insurantLicence;
    String insuranceName;
    String linkMobile;
    String startDestination;
    String endDestination;
    String startDestinationIds;
    String endDestinationIds;
    String licensePlate;
    /**
     * This numeric start time is stored alongside the string startTime; the constructor takes both
     * as separate arguments and does not derive one from the other.
     */
    long tempStartTime;
    String goodsName;
    String goodsValue;
    String insuranceCost;
    /**
     * The constructor does not take this, so it stays null until setPassword is called.
     */
    String password;
    int type;
    double insuranceRate;
    int orderId;
    String startTime;
    String goodsUnit;
    String packCode;

    public String getInsurantIdNumber() {
        return insurantIdNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public double getInsuranceRate() {
        return insuranceRate;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public String getStartDestination() {
        return startDestination;
    }

    public String getEndDestination() {
        return endDestination;
    }

    public String getStartDestinationIds() {
        return startDestinationIds;
    }

    public String getEndDestinationIds() {
        return endDestinationIds;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public long getTempStartTime() {
        return tempStartTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsValue() {
        return goodsValue;
    }

    public String getInsuranceCost() {
        return insuranceCost;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getPackCode() {
        return packCode;
    }

    public String getInsurantLicence() {
        return insurantLicence;
    }

    /**
     * The parameter order differs from the field order: insuranceRate comes before insuranceCost,
     * and insurantIdNumber sits near the end. Many neighbouring parameters are Strings, so swapped
     * arguments would compile silently and callers must match positions exactly.
     */
    public InsuranceUpdataDataEven(String insuranceName, String linkMobile, String startDestination, String endDestination, String startDestinationIds, String eadDestinationIds, String licensePlate, long tempStartTime, String goodsName, String goodsValue, double insuranceRate,String insuranceCost, int type, int orderId, String startTime, String insurantIdNumber, String goodsUnit, String packCode, String insurantLicence) {
        this.insuranceName = insuranceName;
        this.linkMobile = linkMobile;
        this.startDestination = startDestination;
        this.endDestination = endDestination;
        this.startDestinationIds = startDestinationIds;
        // The parameter spelled eadDestinationIds is the one that fills endDestinationIds.
        this.endDestinationIds = eadDestinationIds;
        this.licensePlate = licensePlate;
        this.tempStartTime = tempStartTime;
        this.goodsName = goodsName;
        this.goodsValue = goodsValue;
        this.insuranceCost = insuranceCost;
        this.type=type;
        this.insuranceRate = insuranceRate;
        this.startTime=startTime;
        this.insurantIdNumber=insurantIdNumber;
        this.orderId=orderId;
        this.goodsUnit=goodsUnit;
        this.packCode=packCode;
        this.insurantLicence=insurantLicence;
    }


}
