/*
 * Read-only result of the nearby-vehicle query: a total count plus the driver list. Driver entries
 * are Serializable, so NearCarsActivity can put one into an Intent when it opens the driver detail
 * screen.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 附近的车辆
 */
public class NearCar {
    /**
     * Reported separately from the list; NearCarsActivity puts this number in its title, so it can
     * differ from the number of rows shown.
     */
    private int count;
    private List<NearDriversBean> nearDrivers;

    public int getCount() {
        return count;
    }

    public List<NearDriversBean> getNearDrivers() {
        return nearDrivers;
    }

    public static class NearDriversBean implements Serializable {
        private String faceUrl;
        private String name;
        private String carNum;
        private String level;
        /**
         * NearCarsActivity formats this with the pattern 0.00, so 1.236 shows as 1.24.
         */
        private double distance;//公里
        private int completeCount;
        private int commentCount;
        private double avgPoint;
        private String account;

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getName() {
            return name;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getLevel() {
            return level;
        }

        public double getDistance() {
            return distance;
        }

        public int getCompleteCount() {
            return completeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public double getAvgPoint() {
            return avgPoint;
        }

        public String getAccount() {
            return account;
        }
    }
}
