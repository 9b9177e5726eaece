/*
 * Holds one order's full record. It covers price components, cargo, vehicle and driver details,
 * int status codes, and times kept as strings. The route is a start OrderAddress, an end
 * OrderAddress and a list of waypoints. Each price component is stored separately and no method
 * sums them, so values such as amount are taken as supplied rather than derived. Serializing an
 * order also needs its waypoint list and any Object-typed field values to be serializable.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetail implements Serializable {

    // about money
    private float discounts;
    /**
     * discounts is a float while every other price field is a double. Nothing here converts
     * between discounts and discountsAmount or relates them.
     */
    private double discountsAmount;
    //过路费
    private double tollAmount;
    //搬运费
    private double truckageAmount;
    //路途中的停车费
    private double parkAmount;

    /**
     * Stored as given and never recomputed from baseAmount, tip, tolls or other fees. Changing one
     * of those fees leaves amount as it was.
     */
    private double amount;
    private double kilos;
    /**
     * Object-typed, like driverETtime, driverEvaluationScore, isGetOrderBill and cancelReason, so
     * readers must check the runtime type. Each reads null until set.
     */
    private Object carNum;
    private int carTypeId;
    private String goodsVolume;
    private double baseAmount;
    /**
     * Int codes such as orderType, status, payType, payer and completeType default to 0 when
     * unset, so a 0 cannot be told apart from a missing value.
     */
    private int orderType;
    private double tip;
    private String createTime;
    private double insurance;
    private String driverTel;
    private double couponAmount;
    private String driverName;
    private String category;
    private String otherServices;
    private String otherServicesDesc;
    private int status;
    /**
     * Public as well as having a getter and setter, so code can write it directly and bypass
     * setSysConfirmTime.
     */
    public String sysConfirmTime;

    private double nightAmount;
    private int isComment;
    private double waitFee;

    private OrderAddress start;

    private OrderAddress end;
    /**
     * Reads null until set. An order with no stops between start and end may hold either null or
     * an empty list, so readers should handle both.
     */
    private List<OrderAddress> wayPoints;

    private Object driverETtime;
    private int payer;
    private String goodsWeight;

    private String carLength;
    private String serviceBasic;
    /**
     * Held as an int, so only whole values fit here, unlike the double price fields.
     */
    private int otherServiceBackmoney;

    private String ownerName;

    private String carName;
    private Object driverEvaluationScore;
    private boolean isDestinationChanged;

    /**
     * Read with getIsPay() rather than isPay(), while isDestinationChanged uses
     * isDestinationChanged() and setDestinationChanged(). Bean introspection therefore names these
     * properties isPay and destinationChanged.
     */
    private boolean isPay;

    private int payType;

    private Object isGetOrderBill;
    private String reserveTime;
    //评论
    private String driverComment;
    //原始服务
    private String oServices;

    private int completeType;
    private Object cancelReason;

    private double reliefAmount;

    private String goodsName;

    public String getSysConfirmTime() {
        return sysConfirmTime;
    }

    public void setSysConfirmTime(String sysConfirmTime) {
        this.sysConfirmTime = sysConfirmTime;
    }

    public double getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(double waitFee) {
        this.waitFee = waitFee;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public String getDriverComment() {
        return driverComment;
    }

    public void setDriverComment(String driverComment) {
        this.driverComment = driverComment;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * Declared among the methods, but a field's position has no effect. It reads null until
     * setOrderNum runs.
     */
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getNightAmount() {
        return nightAmount;
    }

    public void setNightAmount(double nightAmount) {
        this.nightAmount = nightAmount;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public Object getDriverEvaluationScore() {
        return driverEvaluationScore;
    }

    public void setDriverEvaluationScore(Object driverEvaluationScore) {
        this.driverEvaluationScore = driverEvaluationScore;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getOServices() {
        return oServices;
    }

    public void setOServices(String oServices) {
        this.oServices = oServices;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public OrderAddress getEnd() {
        return end;
    }

    public void setEnd(OrderAddress end) {
        this.end = end;
    }

    public int getOtherServiceBackmoney() {
        return otherServiceBackmoney;
    }

    public void setOtherServiceBackmoney(int otherServiceBackmoney) {
        this.otherServiceBackmoney = otherServiceBackmoney;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public Object getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(Object cancelReason) {
        this.cancelReason = cancelReason;
    }

    public int getCompleteType() {
        return completeType;
    }

    public void setCompleteType(int completeType) {
        this.completeType = completeType;
    }

    public double getReliefAmount() {
        return reliefAmount;
    }

    public void setReliefAmount(double reliefAmount) {
        this.reliefAmount = reliefAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    public Object getIsGetOrderBill() {
        return isGetOrderBill;
    }

    public void setIsGetOrderBill(Object isGetOrderBill) {
        this.isGetOrderBill = isGetOrderBill;
    }

    public double getKilos() {
        return kilos;
    }

    public void setKilos(double kilos) {
        this.kilos = kilos;
    }

    /**
     * Only a getter is declared for insurance, so outside code can read this value but cannot set
     * it through this class.
     */
    public double getInsurance() {
        return insurance;
    }

    public OrderAddress getStart() {
        return start;
    }

    public void setStart(OrderAddress start) {
        this.start = start;
    }

    public Object getCarNum() {
        return carNum;
    }

    public void setCarNum(Object carNum) {
        this.carNum = carNum;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getGoodsVolume() {
        return goodsVolume;
    }

    public void setGoodsVolume(String goodsVolume) {
        this.goodsVolume = goodsVolume;
    }

    public String getServiceBasic() {
        return serviceBasic;
    }

    public void setServiceBasic(String serviceBasic) {
        this.serviceBasic = serviceBasic;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOtherServices() {
        return otherServices;
    }

    public void setOtherServices(String otherServices) {
        this.otherServices = otherServices;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public Object getDriverETtime() {
        return driverETtime;
    }

    public void setDriverETtime(Object driverETtime) {
        this.driverETtime = driverETtime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOtherServicesDesc() {
        return otherServicesDesc;
    }

    public void setOtherServicesDesc(String otherServicesDesc) {
        this.otherServicesDesc = otherServicesDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing stops through it changes this
     * order.
     */
    public List<OrderAddress> getWayPoints() {
        return wayPoints;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up in this order.
     */
    public void setWayPoints(List<OrderAddress> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public int getPayer() {
        return payer;
    }

    public void setPayer(int payer) {
        this.payer = payer;
    }

    /**
     * Reads false until set. It is stored apart from the *Changed fields on OrderAddress, and
     * nothing here keeps the two in step.
     */
    public boolean isDestinationChanged() {
        return isDestinationChanged;
    }

    public void setDestinationChanged(boolean destinationChanged) {
        isDestinationChanged = destinationChanged;
    }

    public float getDiscounts() {
        return discounts;
    }

    public void setDiscounts(float discounts) {
        this.discounts = discounts;
    }

    public double getDiscountsAmount() {
        return discountsAmount;
    }

    public void setDiscountsAmount(double discountsAmount) {
        this.discountsAmount = discountsAmount;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    public void setTollAmount(double tollAmount) {
        this.tollAmount = tollAmount;
    }

    public double getTruckageAmount() {
        return truckageAmount;
    }

    public void setTruckageAmount(double truckageAmount) {
        this.truckageAmount = truckageAmount;
    }

    public double getParkAmount() {
        return parkAmount;
    }

    public void setParkAmount(double parkAmount) {
        this.parkAmount = parkAmount;
    }

}
