/*
 * Describes one balance recharge option: its id, the recharge and task amounts, a gift-coupon
 * group with its coupon count and enabled flag, a reward id with its own flag, and that group's
 * coupons as nested beans. It is a passive Serializable bean. The outer fields and the nested
 * coupon list are serialized together, so the element type must stay Serializable.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping fields, including those declared below the first accessors, breaks reading
 * older serialized instances.
 */
public class RechargeListMode implements Serializable {
    private int id;//余额充值ID
    private int task;//任务金额
    private int recharge;//充值金额
    private int couponPromotionGroup;//赠券组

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

    /**
     * Stored independently of the size of couponPromotionDtos; nothing here keeps the two in step.
     */
    private int totalCoupon;//赠券数量
    /**
     * couponEnabled and rewardEnabled are separate flags, and neither changes any other field when
     * set.
     */
    private boolean couponEnabled;//标签启用
    private int reward;//余额任务ID
    private boolean rewardEnabled;
    /**
     * Null until setCouponPromotionDtos is called; the setter keeps the caller's list reference
     * rather than a copy.
     */
    private List<CouponPromotionDtosBean> couponPromotionDtos;//优惠券信息

    /**
     * Static, so instances can be created without an outer RechargeListMode. It is Serializable
     * because it travels inside the outer object's list when that object is serialized.
     */
    public static class CouponPromotionDtosBean implements Serializable {

        private int id;//优惠券ID

        private int group;//优惠券组ID
        private int amount;//优惠券金额
        private int count;//优惠券数量
        /**
         * A plain int threshold; nothing here compares it with any order amount.
         */
        private int limitation;//优惠券使用限制条件，例如满xx元
        private int couponType;//0现金券 1折扣券
        private int term;//有效期（没有有效期则为0 ）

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
}
