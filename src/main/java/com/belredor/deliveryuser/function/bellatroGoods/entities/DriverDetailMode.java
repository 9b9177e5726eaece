/*
 * Read-only list of a driver's evaluation entries; each ListBean holds the evaluation text, its
 * time as a string and a numeric score.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 司机的评价列表
 */
public class DriverDetailMode {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String status;//评价内容
        private String shipperEvaluationTime;
        /**
         * A double, so fractional scores pass through unchanged.
         */
        private double shipperEvaluationScore;

        public String getStatus() {
            return status;
        }

        public String getShipperEvaluationTime() {
            return shipperEvaluationTime;
        }

        public double getShipperEvaluationScore() {
            return shipperEvaluationScore;
        }
    }
}
