/*
 * Carries one page of fund flow entries with its paging counters, and lets list code mark each
 * entry's position and whether it is first or last. The paging fields and most entry fields are
 * read only. Only position, isFirst and isLast have setters, so they are the entry state that
 * display code can change after loading. getWithdrawState turns the integer tradingState into a
 * status label.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 资金流水列表
 */
public class FundFlowList {
    /**
     * 每页显示条数
     */
    private int pageSize;
    /**
     * 当前页号
     */
    private int pageNo;
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 总记录数
     */
    private int total;

    /**
     * 列表数据
     */
    private List<FundFlow> data;

    public List<FundFlow> getData() {
        return data;
    }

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
     * A non-static inner class, so building one directly in code needs an enclosing FundFlowList
     * instance.
     */
    public class FundFlow {
        private int id;

        private String targetName;//付款名称
        private String name;//标题
        /**
         * 流水发起时间
         */
        private long createDate;
        /**
         * 流水发起时间（格式化字符串）
         */
        private String formateCreateDateStr;
        /**
         * 流水发起时间（字符串）
         */
        private String createDateStr;
        private int tradingState;
        private int tradingType;//支出、收入
        /**
         * 金额
         */
        private double tradingAmount;

        private String head;//头像
        private String headRelateOrder;
        private String customerName;//用户名
        private int insuranceId;
        private int tradingTo;
        /**
         * 位置
         */
        private int position;
        /**
         * 是否第一个item
         */
        private boolean isFirst;
        /**
         * 是否最后一个item
         */
        private boolean isLast;

        public String getTargetName() {
            return targetName;
        }

        public String getHead() {
            return head;
        }

        public int getId() {
            return id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public String getFormateCreateDateStr() {
            return formateCreateDateStr;
        }

        public String getHeadRelateOrder() {
            return headRelateOrder;
        }

        public int getTradingState() {
            return tradingState;
        }

        /**
         * Looks tradingState up in a fixed four-label array, where indices 0 and 1 both give the
         * submitted label. Any value outside 0 to 3 falls back to index length minus 2, which is
         * 2, the withdrawal-failed label. For example, tradingState 3 gives the success label,
         * while 7 or -1 give the failure label. A new array is built on each call.
         */
        public String getWithdrawState() {
            String[] withdrawState = {"提交", "提交", "提现失败", "提现成功"};
            if (tradingState >= 0 && tradingState <= withdrawState.length - 1) {
                return withdrawState[tradingState];
            }
            return withdrawState[withdrawState.length - 2];
        }

        public int getTradingType() {
            return tradingType;
        }

        /**
         * Returns the raw long; the two string date forms are separate fields, and none of the
         * three is computed from the others here.
         */
        public long getCreateDate() {
            return createDate;
        }

        public double getTradingAmount() {
            return tradingAmount;
        }

        public int getTradingTo() {
            return tradingTo;
        }

        public String getName() {
            return name;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setIsFirst(boolean first) {
            isFirst = first;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setIsLast(boolean last) {
            isLast = last;
        }

        /**
         * Sets both flags in one call, the same as calling setIsFirst and setIsLast in turn;
         * passing true twice marks an entry as both first and last.
         */
        public void setFirstAndLast(boolean first, boolean last){
            isFirst = first;
            isLast = last;
        }

        public int getInsuranceId() {
            return insuranceId;
        }
    }
}
