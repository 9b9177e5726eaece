/*
 * Read-only snapshot for the map of an ongoing order: the start point (slat/slng), the destination
 * (rlat/rlng), a list of way points, the driver's name, plate, account and current position, plus
 * payment, payer, status, tip and waiting-time fields.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 进行中订单的地图详情：起终点、途经点、司机位置和订单状态
 */
public class MapDetailModel {
    private double slat;
    private double slng;
    private double rlat;
    private double rlng;
    private int payType;
    private boolean isPay;
    private int status;
    private int payer;
    private String driverName;
    private String carNum;
    private String driverAccount;
    private double driverCurrentLat;
    private double driverCurrentLng;
    private String tip;
    /**
     * Seconds, so a value of 125 shown as minutes and seconds is 2:05.
     */
    private long waitDurationTime;//秒
    /**
     * Stays null unless filled, so check it before iterating.
     */
    private List<WayPointsBean> wayPoints;

    public double getSlat() {
        return slat;
    }

    public double getSlng() {
        return slng;
    }

    public double getRlat() {
        return rlat;
    }

    public double getRlng() {
        return rlng;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isPay() {
        return isPay;
    }

    public int getStatus() {
        return status;
    }

    public int getPayer() {
        return payer;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public double getDriverCurrentLat() {
        return driverCurrentLat;
    }

    public double getDriverCurrentLng() {
        return driverCurrentLng;
    }

    public String getTip() {
        return tip;
    }

    public long getWaitDurationTime() {
        return waitDurationTime;
    }

    public List<WayPointsBean> getWayPoints() {
        return wayPoints;
    }

    /**
     * Each way point carries only a latitude and longitude.
     */
    public static class WayPointsBean {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
