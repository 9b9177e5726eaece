/*
 * Describes one blacklisted vehicle record: the vehicle, the person linked to it, the reason for
 * the listing and a blacklist time value. Every field except headPortrait and blackTime has both a
 * getter and a setter. The setters store values as given with no validation, so null strings and
 * any int are accepted. headPortrait and blackTime can only be read, not changed, through this
 * class.
 */
package com.belredor.deliveryuser.bean;

public class CarBlackListDetails {
    private String headPortrait;//头像
    /**
     * vehicleType and vehicleLong are plain int codes; nothing in this class maps them to
     * descriptions, so callers must interpret them.
     */
    private int vehicleType;//车型
    private int vehicleLong;//车长
    private String licensePlate;//车牌号
    private int id;
    /**
     * cause is kept apart from causeDetail, and setting one never touches the other.
     */
    private String cause;//原因类型
    private String causeDetail;//原因描述
    private String customerName;//客户名
    private String mobile;//电话
    private int customerId;//客户ID
    private String idNumber;//身份证号
    private String placeOrigin;//籍贯
    private String mainContent;//主要情况
    /**
     * Stored as a long with no conversion; the class neither formats it nor says which unit it
     * counts.
     */
    private long blackTime;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getVehicleLong() {
        return vehicleLong;
    }

    public void setVehicleLong(int vehicleLong) {
        this.vehicleLong = vehicleLong;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public long getBlackTime() {
        return blackTime;
    }

    public void setPlaceOrigin(String placeOrigin) {
        this.placeOrigin = placeOrigin;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setCauseDetail(String causeDetail) {
        this.causeDetail = causeDetail;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getPlaceOrigin() {
        return placeOrigin;
    }

    public String getMainContent() {
        return mainContent;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCause() {
        return cause;
    }

    public int getId() {
        return id;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getCauseDetail() {
        return causeDetail;
    }

    public String getCustomerName() {
        return customerName;
    }
}
