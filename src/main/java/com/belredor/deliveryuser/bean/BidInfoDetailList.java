/*
 * Carries one page of bid entries together with its paging counters; each entry holds the bidder's
 * contact details, a portrait and two integer review fields. Every field is read only through
 * getters, so the paging numbers stay exactly as supplied and nothing here checks that pageNo
 * stays within totalPage.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 报价信息列表
 */
public class BidInfoDetailList {
    private int pageNo;
    private int pageSize;
    private int total;
    private int totalPage;
    private List<BidInfoDetail> tendersBidList;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }

    public List<BidInfoDetail> getTendersBidList() {
        return tendersBidList;
    }

    /**
     * A non-static inner class, so constructing one directly in code needs an enclosing
     * BidInfoDetailList instance.
     */
    public class BidInfoDetail {
        private String tb_createTime;
        private String linkMan;
        private String mobile;
        private String Company;
        private String headPortrait;
        private int examine;
        private int reexamine;

        public String getTb_createTime() {
            return tb_createTime;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCompany() {
            return Company;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getExamine() {
            return examine;
        }

        public int getReexamine() {
            return reexamine;
        }
    }
}
