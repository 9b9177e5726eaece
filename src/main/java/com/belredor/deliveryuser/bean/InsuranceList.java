/*
 * Models one page of insurance orders: four package-private int counters and a list of Insurance
 * summaries named data and returned by getData. Each Insurance holds ids, places, amounts, state
 * and creation time as private fields readable only by getters.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class InsuranceList {
    int pageSize;
    int pageNo;
    int totalPage;
    int total;

    public List<Insurance> getData() {
        return data;
    }

    List<Insurance> data;

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotal() {
        return total;
    }
    /**
     * Non-static inner class, so an Insurance needs an enclosing InsuranceList. Its insuranceQuota
     * is an int, while InsuranceDetail keeps a field of the same name as a double.
     */
    public class Insurance{
        private int id;//ID
        private String customerName;//用户名
        private String startDestination;//起始地
        private String endDestination;//目的地
        private int insuranceQuota;//保额
        private int insuranceState;//订单状态：0-创建，1-已提交支付，2-待评估，3-已缴费（已支付），4-已出险，5-已出理赔结果，-1-已拒绝，-2-已取消，-3-待取消
        private double insuranceCost;
        private String insuranceNo;
        private String createTimeStr;

        /**
         * Exposes startDestination and endDestination under the names getStartPlace and
         * getEndPlace, and getReateTime further down returns createTimeStr.
         */
        public String getStartPlace() {
            return startDestination;
        }

        public String getEndPlace() {
            return endDestination;
        }

        public String getReateTime() {
            return createTimeStr;
        }

        public String getCustomerName() {
            return customerName;
        }

        public int getId() {
            return id;
        }

        public int getInsuranceQuota() {
            return insuranceQuota;
        }

        public String getInsuranceNo() {
            return insuranceNo;
        }

        public int getInsuranceState() {
            return insuranceState;
        }

        public double getInsuranceCost() {
            return insuranceCost;
        }
    }

}
