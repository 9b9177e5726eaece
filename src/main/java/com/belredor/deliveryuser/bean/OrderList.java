/*
 * Models one page of orders: the private counters total, pageNo, totalPage and pageSize plus a
 * list of Order entries, all read only through getters. Each Order carries one order's display
 * data, such as customer, vehicle, goods, times, addresses and price, together with ids and codes
 * for status, insurance, invoice, payment and source type. Status is stored twice, as orderStatus
 * text and as the orderStatusId number, and nothing here keeps the two in step.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class OrderList  {

    private List<Order> list;
    private int pageSize;
    private int pageNo;
    private int totalPage;
    private int total;
    

    public int getTotal() {
		return total;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<Order> getList() {
        return list;
    }

    /**
     * Non-static inner class, so every Order refers to its enclosing OrderList and cannot be
     * created without one.
     */
    public class Order {
        private long id;
        private String orderNo;
        private String headPortrait;
        private String customerName;
        private String vehicleType; // 车型
        private String vehicleLength; // 车长
        private String goodsName; // 货物名称
        /**
         * goodsWeight and goodsValume are int fields, whereas quotePrice is a double.
         */
        private int goodsWeight; // 吨数
        private int goodsValume; // 数量
        private String loadingTime; // 装货时间

        private String createTime; // 发布时间
        private String mobile; // 手机号
        private String startAddressShort; // 始发地
        private String endAddressShort; // 目的地
        private String orderStatus; // 订单状态

        private double quotePrice; // 运费
        private long goodsSourceId; // 货源ID
        /**
         * Codes run from 1 to 8, with 7 as complete and 8 as cancelled, so a test for a finished
         * order that was not cancelled is orderStatusId == 7.
         */
        private int orderStatusId; // 订单状态ID：1-待确认，2-未装车，3-运送途中，4-已送达，5-待收款，6-待评价，7-订单完成，8-已取消
        private long driverId; // 司机ID（列表不需要）
        private long agentId; // 代理人ID
        /**
         * insuranceId also serves as a flag: insuranceId != 0 tells whether a policy was bought,
         * and insuranceType then gives its kind.
         */
        private int insuranceId; // 保单ID，0-没有此险种，非0-用户已购买此保单
        private int insuranceType; // 险种，1-单次险，2-水路险，3-流通险，其余为未知险种
        private int isInvoice; // 状态 1-未开发票 2-已申请发票 3-已开发票
        /**
         * payType is text, so matching must use the exact constants GOODS_ORDER_PAYMENT_ONLINE or
         * GOODS_ORDER_PAYMENT_CASH and compare with equals rather than ==.
         */
        private String payType; // 支付方式  GOODS_ORDER_PAYMENT_ONLINE-在线支付，GOODS_ORDER_PAYMENT_CASH-现金支付
        
        private int typeId; // 货源：0，1
        public long getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getTypeId() {
			return typeId;
		}

		public String getHeadPortrait() {
            return headPortrait;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getVehicleLength() {
            return vehicleLength;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsWeight() {
            return goodsWeight;
        }

        public int getGoodsValume() {
            return goodsValume;
        }

        public String getLoadingTime() {
            return loadingTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStartAddressShort() {
            return startAddressShort;
        }

        public String getEndAddressShort() {
            return endAddressShort;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public double getQuotePrice() {
            return quotePrice;
        }

        public long getGoodsSourceId() {
            return goodsSourceId;
        }

        public int getOrderStatusId() {
            return orderStatusId;
        }

        public long getDriverId() {
            return driverId;
        }

        public long getAgentId() {
            return agentId;
        }

        public int getInsuranceId() {
            return insuranceId;
        }

        public int getInsuranceType() {
            return insuranceType;
        }

        public int getIsInvoice() {
            return isInvoice;
        }

        public String getPayType() {
            return payType;
        }
    }

}
