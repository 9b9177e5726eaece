/*
 * Read-only page of fund-flow records: pageNum plus a list of ListBean entries, each holding a
 * creation date, trade type, amount, description and trade status, with no setters anywhere.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 资金流水
 */
public class CapitalFlowMode {
    private int pageNum;
    private List<ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String createDate;
        private String tradeType;
        /**
         * A raw double, so any display rounding or currency formatting is left to the caller.
         */
        private double amount;
        private String desc;
        private String tradeStatus;

        public String getCreateDate() {
            return createDate;
        }

        public String getTradeType() {
            return tradeType;
        }

        public double getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getTradeStatus() {
            return tradeStatus;
        }
    }
}
