/*
 * Holds one page of tender results: the current page number, the total page count, and the list of
 * entries. Each entry carries an id, a title, an end date and a sign-up count. All fields are read
 * through getters, and this class has no setters.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 招投标列表
 */
public class BidInfoList {
    private int pageNo;
    private int totalPage;
    private List<BidInfo> tendersList;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<BidInfo> getTendersList() {
        return tendersList;
    }

    /**
     * A non-static inner class, so each `BidInfo` instance belongs to an enclosing `BidInfoList`
     * instance.
     */
    public class BidInfo {
        private int zb_id;
        private String title;
        private String endDate;
        private int bidNum;//报名人数

        public int getZb_id() {
            return zb_id;
        }

        public String getTitle() {
            return title;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getBidNum() {
            return bidNum;
        }
    }
}
