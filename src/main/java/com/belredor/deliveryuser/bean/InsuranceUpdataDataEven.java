/*
 * Bundles the inputs of an insurance order update into one value built by a single constructor:
 * names, mobile, route, plate, start time, goods, rate, cost, type, order id and policy details.
 * Every field except password is set by that constructor; password has the only setter and stays
 * null until setPassword is called. Fields are package-private, so same-package code can still
 * write them directly, while code elsewhere reads them through getters.
 */
package com.belredor.deliveryuser.bean;

public class InsuranceUpdataDataEven {
    String insuranceName;
    String linkMobile;
    String startDestination;
    String endDestination;
    String startDestinationIds;
    String endDestinationIds;
    String licensePlate;
    /**
     * The start time is held twice, tempStartTime as a long and startTime as a String; both are
     * passed to the constructor separately, so the object keeps whatever pair the caller supplies.
     */
    long tempStartTime;
    String goodsName;
    /**
     * goodsValue and insuranceCost are strings while insuranceRate is a double, so computing a
     * cost from value and rate needs the strings parsed first.
     */
    String goodsValue;
    double insuranceRate;
    String insuranceCost;
    String password;
    int type;
    int orderId;
    String startTime;
    String insurantIdNumber;
    String goodsUnit;
    String packCode;
    String insurantLicence;
    public String getInsurantIdNumber() {
        return insurantIdNumber;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * Takes nineteen positional parameters, many of them String, so swapping two string arguments
     * still compiles and stores each value in the other field. The body assigns insuranceRate
     * after type, in a different order from the parameter list, which changes nothing because each
     * assignment is independent.
     */
    public  InsuranceUpdataDataEven(String insuranceName,String linkMobile,String startDestination,String endDestination,
                                    String startDestinationIds,String  endDestinationIds,String licensePlate,
                                    long tempStartTime,String  goodsName,String  goodsValue,double  insuranceRate,
                                    String insuranceCost,int type,int orderId,String startTime,String insurantIdNumber,String goodsUnit,
                                    String packCode,String insurantLicence){
        this.insuranceName=insuranceName;
        this.linkMobile=linkMobile;
        this.startDestination=startDestination;
        this.endDestination=endDestination;
        this.startDestinationIds=startDestinationIds;
        this.endDestinationIds=endDestinationIds;
        this.licensePlate=licensePlate;
        this.tempStartTime=tempStartTime;
        this.goodsName=goodsName;
        this.goodsValue=goodsValue;
        this.insuranceCost=insuranceCost;
        this.type=type;
        this.insuranceRate=insuranceRate;
        this.startTime=startTime;
        this.insurantIdNumber=insurantIdNumber;
        this.orderId=orderId;
        this.goodsUnit=goodsUnit;
        this.packCode=packCode;
        this.insurantLicence=insurantLicence;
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
}
