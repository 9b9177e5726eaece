/*
 * Read-only page of orders: pageNum plus Order entries. Each entry holds the addresses, amount,
 * driver name, plate and phone, payment fields, order type and times, status, points, the
 * come-again and comment flags, payer and tip.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

/**
 * 订单列表
 */
public class OrderResult {
    private int pageNum;
    private List<Order> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<Order> getList() {
        return list;
    }

    public static class Order {
        private String orderNum;
        private String sendAddressName;
        private String receiveAddressName;
        /**
         * amount is a string while tip is a double, so adding them needs amount parsed first.
         */
        private String amount;
        private String name;//司机
        private String carNum;
        private String account;//司机电话
        private int payType;
        /**
         * Read through isPay(), while CancelOrderMode names its own getter getIsPay.
         */
        private boolean isPay;
        private int orderType;//0 即时，1 预约
        private String reserveTime;
        private String createTime;
        private int status;
        private int points;
        /**
         * isComeAgain and isComment are ints, not booleans, so callers compare them against
         * numeric codes.
         */
        private int isComeAgain;
        private int isComment;
        private int payer;
        private double tip;

        public String getOrderNum() {
            return orderNum;
        }

        public double getTip() {
            return tip;
        }

        public String getSendAddressName() {
            return sendAddressName;
        }

        public String getReceiveAddressName() {
            return receiveAddressName;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getAccount() {
            return account;
        }

        public int getPayType() {
            return payType;
        }

        public boolean isPay() {
            return isPay;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getReserveTime() {
            return reserveTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public int getPoints() {
            return points;
        }

        public int getIsComeAgain() {
            return isComeAgain;
        }

        public int getIsComment() {
            return isComment;
        }

        public int getPayer() {
            return payer;
        }
    }
}
