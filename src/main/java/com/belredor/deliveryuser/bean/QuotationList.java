/*
 * Holds one page of quotation results: the paging counters total, pageNo, totalPage and pageSize,
 * plus the goods-source rows on that page. Neither class has setters or a constructor that fills
 * fields, so every field keeps its default (0 or null) unless something writes the private fields
 * directly. GoodsSourceList is a non-static inner class, so each row object belongs to an
 * enclosing QuotationList instance.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class QuotationList {

    private int total;
    private int pageNo;
    private int totalPage;
    private int pageSize;
    /**
     * Stays null when no rows were filled in, so check it before calling size() or iterating.
     */
    private List<GoodsSourceList> list;

    public int getTotal() {
        return total;
    }

    public List<GoodsSourceList> getList() {
        return list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Because this is an inner class, code outside QuotationList needs an outer instance to create
     * one, as in outer.new GoodsSourceList().
     */
    public class GoodsSourceList {
        private long id;
        private String loadingTime;
        private String startAddress;
        private String endAddress;
        private String goodsName;
        private String vehicleType;
        private int goodsWeight;
        private int goodsValume;
        private String vehicleLength;
        /**
         * quotedNum and lowestQuotation are ints, so a fractional amount cannot be held here.
         */
        private int quotedNum;
        private int lowestQuotation;
        private int carType;
        private int valid;
        private int state;
        private String startAddressShort;
        private String endAddressShort;

        private String remark;
        /**
         * isInvoice and payType are Strings rather than booleans or numbers, so any check on them
         * has to compare text.
         */
        private String isInvoice;
        private String payType;

        public long getId() {
            return id;
        }

        public String getLoadingTime() {
            return loadingTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getVehicleType() {
            return vehicleType;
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

        public int getQuotedNum() {
            return quotedNum;
        }

        public int getLowestQuotation() {
            return lowestQuotation;
        }

        public int getCarType() {
            return carType;
        }

        public int getValid() {
            return valid;
        }

        public int getState() {
            return state;
        }

        public String getStartAddressShort() {
            return startAddressShort;
        }

        public String getEndAddressShort() {
            return endAddressShort;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsInvoice() {
            return isInvoice;
        }

        public String getPayType() {
            return payType;
        }
    }
}
