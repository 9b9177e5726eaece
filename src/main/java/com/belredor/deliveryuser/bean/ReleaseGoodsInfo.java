/*
 * Wraps a single released-goods record in the data field, and getData returns it. With no setter
 * or filling constructor, that field is null unless written directly. ReleaseGoods carries the
 * start location as three numeric ids. It carries the end location both as three numeric ids and
 * as three endMult strings, followed by cargo, vehicle, price, insurance, payment and timing
 * fields, all read through getters only.
 */
package com.belredor.deliveryuser.bean;

public class ReleaseGoodsInfo {
    /**
     * Defaults to null, so check it before calling getters on the result.
     */
    private ReleaseGoods data;

    public ReleaseGoods getData() {
        return data;
    }


    /**
     * This is a non-static inner class, so every instance needs an enclosing ReleaseGoodsInfo and
     * cannot be created without one.
     */
    public class ReleaseGoods {

        /**
         * The start province, city and county ids are longs, and unfilled ones read 0, so 0 cannot
         * be told apart from an absent value.
         */
        private long startProvince;
        private long startCity;
        private long startCounty;
        /**
         * The end location comes in two shapes: these three Strings and the three longs below.
         * Nothing here ties them together, so a reader must choose which set to use.
         */
        private String endMultProvince;
        private String endMultCity;
        private String endMultCounty;
        private long endProvince;
        private long endCity;
        private long endCounty;
        private String goodsName;
        private int goodsWeight;
        private int goodsValume;
        private String vehicleLength;
        private String vehicleType;
        private int buyInsuranceMethod;
        private int carType;
        private int isOftenPublish;
        /**
         * goodsPrice is an int, so a fractional price is not held.
         */
        private int goodsPrice;
        /**
         * despatchDate and loadingTime are kept as raw Strings, and no parsing or format check
         * happens here.
         */
        private String despatchDate;
        private String remark;
        private String payType;
        private String isInvoice;
        private String loadingTime;
        private int insuranceType;
        private String goodsType;
        private int transportType;

        public String getDespatchDate() {
            return despatchDate;
        }

        public long getStartProvince() {
            return startProvince;
        }

        public long getStartCity() {
            return startCity;
        }

        public long getStartCounty() {
            return startCounty;
        }

        public String getEndMultProvince() {
            return endMultProvince;
        }

        public String getEndMultCity() {
            return endMultCity;
        }

        public String getEndMultCounty() {
            return endMultCounty;
        }

        public long getEndProvince() {
            return endProvince;
        }

        public long getEndCity() {
            return endCity;
        }

        public long getEndCounty() {
            return endCounty;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsWeight() {
            return goodsWeight;
        }

        public int getGoodsValume() {
            return goodsValume;
        }

        public String getVehicleLength() {
            return vehicleLength;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public int getBuyInsuranceMethod() {
            return buyInsuranceMethod;
        }

        public int getCarType() {
            return carType;
        }

        public int getGoodsPrice() {
            return goodsPrice;
        }

        public int getIsOftenPublish() {
            return isOftenPublish;
        }

        public String getRemark() {
            return remark;
        }

        public String getPayType() {
            return payType;
        }

        public String getIsInvoice() {
            return isInvoice;
        }

        public String getLoadingTime() {
            return loadingTime;
        }

        public int getInsuranceType() {
            return insuranceType;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public int getTransportType() {
            return transportType;
        }
    }
}
