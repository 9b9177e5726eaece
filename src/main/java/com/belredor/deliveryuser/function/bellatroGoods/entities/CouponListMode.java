/*
 * Groups two lists: recharge packages, each carrying its own list of coupon promotions, and the
 * user's coupons. All three levels are plain beans whose getters return the stored objects as they
 * are, so an absent list comes back null and callers must check before iterating. The nested
 * classes are static, so each can be created without an outer CouponListMode instance.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.util.List;

public class CouponListMode {
    /**
     * Null until setRechargePackage runs; the setter keeps the given list itself, not a copy.
     */
    private List<RechargePackageBean> rechargePackage;
    /**
     * Handled like rechargePackage: null by default and stored by reference.
     */
    private List<MyCouponsBean> myCoupons;

    public List<MyCouponsBean> getMyCoupons() {
        return myCoupons;
    }

    public void setMyCoupons(List<MyCouponsBean> myCoupons) {
        this.myCoupons = myCoupons;
    }

    public List<RechargePackageBean> getRechargePackage() {
        return rechargePackage;
    }

    public void setRechargePackage(List<RechargePackageBean> rechargePackage) {
        this.rechargePackage = rechargePackage;
    }

    /**
     * One recharge package: an id, int amounts for recharge, task, promotion group, total coupon
     * and reward, two enabled flags, and the promotions list. The flags are separate booleans, and
     * nothing here ties couponEnabled to totalCoupon or rewardEnabled to reward.
     */
    public static class RechargePackageBean {
        private int id;
        private int recharge;
        private int task;
        /**
         * An int group id; CouponPromotionDtosBean also has an int group field, but no code here
         * links the two.
         */
        private int couponPromotionGroup;
        private int totalCoupon;
        private boolean couponEnabled;
        private int reward;
        private boolean rewardEnabled;
        /**
         * May be null if never set, or empty; each entry is a CouponPromotionDtosBean.
         */
        private List<CouponPromotionDtosBean> couponPromotionDtos;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTask() {
            return task;
        }

        public void setTask(int task) {
            this.task = task;
        }

        public int getRecharge() {
            return recharge;
        }

        public void setRecharge(int recharge) {
            this.recharge = recharge;
        }

        public int getCouponPromotionGroup() {
            return couponPromotionGroup;
        }

        public void setCouponPromotionGroup(int couponPromotionGroup) {
            this.couponPromotionGroup = couponPromotionGroup;
        }

        public int getTotalCoupon() {
            return totalCoupon;
        }

        public void setTotalCoupon(int totalCoupon) {
            this.totalCoupon = totalCoupon;
        }

        public boolean isCouponEnabled() {
            return couponEnabled;
        }

        public void setCouponEnabled(boolean couponEnabled) {
            this.couponEnabled = couponEnabled;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public boolean isRewardEnabled() {
            return rewardEnabled;
        }

        public void setRewardEnabled(boolean rewardEnabled) {
            this.rewardEnabled = rewardEnabled;
        }

        public List<CouponPromotionDtosBean> getCouponPromotionDtos() {
            return couponPromotionDtos;
        }

        public void setCouponPromotionDtos(List<CouponPromotionDtosBean> couponPromotionDtos) {
            this.couponPromotionDtos = couponPromotionDtos;
        }

        /**
         * One promotion entry, made up entirely of ints. No units or ranges are enforced for
         * amount, count, limitation, couponType or term, so zero or negative values pass through
         * unchanged.
         */
        public static class CouponPromotionDtosBean {
            private int id;
            private int group;
            private int amount;
            private int count;
            private int limitation;
            private int couponType;
            private int term;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroup() {
                return group;
            }

            public void setGroup(int group) {
                this.group = group;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getLimitation() {
                return limitation;
            }

            public void setLimitation(int limitation) {
                this.limitation = limitation;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public int getTerm() {
                return term;
            }

            public void setTerm(int term) {
                this.term = term;
            }
        }
    }

    /**
     * One coupon owned by the user. Many fields are typed Object, so whatever value type fills
     * them is kept as is, and callers must test with instanceof before casting.
     */
    public static class MyCouponsBean {
        private Object id;
        private Object createdate;
        private Object descr;
        /**
         * Dates are kept as Strings and are not parsed here, so any format is stored as received.
         */
        private String enddate;
        private String startdate;
        private Object status;
        private Object type;
        /**
         * value and limitation are doubles here, while the promotion bean uses an int and Coupon
         * uses a String for limitation, so moving values between these classes needs explicit
         * conversion.
         */
        private double value;
        private Object appUserId;
        private Object userId;
        private double limitation;
        private Object shipper;
        private Object password;
        /**
         * An int, not a boolean; no code here restricts it to particular values.
         */
        private int isonlinePay;
        private Object orderInfoId;
        /**
         * Defaults to 0 when never set.
         */
        private int count;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getCreatedate() {
            return createdate;
        }

        public void setCreatedate(Object createdate) {
            this.createdate = createdate;
        }

        public Object getDescr() {
            return descr;
        }

        public void setDescr(Object descr) {
            this.descr = descr;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public Object getAppUserId() {
            return appUserId;
        }

        public void setAppUserId(Object appUserId) {
            this.appUserId = appUserId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public double getLimitation() {
            return limitation;
        }

        public void setLimitation(double limitation) {
            this.limitation = limitation;
        }

        public Object getShipper() {
            return shipper;
        }

        public void setShipper(Object shipper) {
            this.shipper = shipper;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public int getIsonlinePay() {
            return isonlinePay;
        }

        public void setIsonlinePay(int isonlinePay) {
            this.isonlinePay = isonlinePay;
        }

        public Object getOrderInfoId() {
            return orderInfoId;
        }

        public void setOrderInfoId(Object orderInfoId) {
            this.orderInfoId = orderInfoId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
