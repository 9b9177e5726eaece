/*
 * Read-only page of points-exchange records: the page number plus RecordBean entries, each with an
 * item name, a creation date string and the integer number of points.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 积分兑换记录
 */
public class ExchageRecord {
    private int pageNum;
    private List<RecordBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<RecordBean> getList() {
        return list;
    }

    public static class RecordBean {
        private String name;
        private String createDate;
        private int integral;

        public String getName() {
            return name;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
