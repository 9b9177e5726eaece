/*
 * Holds a driver's full profile as read-only data: review status fields, identity document details
 * and photos, driving and vehicle data, and company registration details. Each field has a getter
 * that returns it unchanged, and nothing here computes, validates or combines values. Fields left
 * unset keep the Java defaults, which are null for strings and zero for numbers.
 */
package com.belredor.deliveryuser.bean;

public class DriverProfile {
    private String headPortrait;
    /**
     * reexamine, examine and dexamine are three separate int fields, each with its own getter. The
     * class does not combine them, so code that reads review state must pick the right one.
     */
    private int reexamine;// 审核结果状态
    private int examine;// 审核状态
    private int dexamine;// 审核状态
    private int userRole;//用户角色
    private String customerName;//姓名
    private String idNumber;//身份证号
    private String idPhoto;
    private String idCardOpposite;
    private String idAddress;//身份证地址
    private int drivingType;//驾驶类型
    private String drivingLicense;//驾驶证
    private String mobile;//电话
    private String placeOrigin;//籍贯
    private String vehiclePhoto;
    private int vehicleType;//车型
    private String licensePlate;
    private int vehicleLong;
    private String vehicleLicense;
    /**
     * Width, height, load and squareNumber are doubles while vehicleLong is an int, so the length
     * cannot carry a fractional part here.
     */
    private double vehicleWidth;
    private double vehicleHeight;
    private double vehicleLoad;
    /**
     * buyDate is a raw long; no date conversion happens in this class.
     */
    private long buyDate;
    private double squareNumber;
    private String transportLicense;
    private String companyName;
    private String businessNo;
    private String companyAddress;
    private String taxNo;
    /**
     * registeredCapital is a String, not a number, so any arithmetic on it needs parsing by the
     * caller.
     */
    private String registeredCapital;
    private String taxLicense;
    private String businessLicense;
    private String reasonFront;


    public int getExamine() {
        return examine;
    }

    public int getDexamine() {
        return dexamine;
    }

    public String getPlaceOrigin() {
        return placeOrigin;
    }

    public String getIdAddress() {
        return idAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public int getDrivingType() {
        return drivingType;
    }

    public double getSquareNumber() {
        return squareNumber;
    }

    public long getBuyDate() {
        return buyDate;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public double getVehicleHeight() {
        return vehicleHeight;
    }

    public double getVehicleLoad() {
        return vehicleLoad;
    }

    public double getVehicleWidth() {
        return vehicleWidth;
    }

    public int getVehicleLong() {
        return vehicleLong;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public String getIdCardOpposite() {
        return idCardOpposite;
    }

    public String getVehiclePhoto() {
        return vehiclePhoto;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getTransportLicense() {
        return transportLicense;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getTaxLicense() {
        return taxLicense;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getReasonFront() {
        return reasonFront;
    }

    public int getReexamine() {
        return reexamine;
    }

    /**
     * Declared after the methods, which Java allows; getStartLevel above reads this field. It
     * stays zero unless something outside this class sets it.
     */
    private int startLevel;
}
