/*
 * Models one page of quote results: the page counters pageSize, pageNo, totalPage and total sit
 * beside a list of QuoteList entries. All fields are private with getters only, so code reading a
 * page cannot change it. A null list and an empty list stay distinct, since getList returns the
 * field exactly as stored.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class GoodsQuoteList {

	private List<QuoteList> list;
	private int pageSize;
	private int pageNo;
	private int totalPage;
	private int total;
	
	public List<QuoteList> getList() {
		return list;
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
	 * Non-static inner class, so every QuoteList holds a reference to an enclosing GoodsQuoteList
	 * and creating one with new needs that outer object. The numeric buttonState and the string
	 * buttonWord are separate fields with nothing here keeping them in agreement.
	 */
	public class QuoteList {

		private int buttonState;
		private String buttonWord;
		private String customerName;
		private long customerId;
		private long consignorId;
		private long goodsSourceId;
		private double quotePrice;
		private long quoterId;
		private long id;
		private int statusId;
		private String invalidTime;
		private String headPortrait;
		private String remark;
		private String quoteNo;
		private String mobile;	
		
		public String getHeadPortrait() {
			return headPortrait;
		}
		
		public String getCustomerName() {
			return customerName;
		}
		public String getMobile() {
			return mobile;
		}
		public long getId() {
			return id;
		}

		public String getInvalidTime() {
			return invalidTime;
		}

		public String getRemark() {
			return remark;
		}

		public int getStatusId() {
			return statusId;
		}

		public int getButtonState() {
			return buttonState;
		}

		public String getQuoteNo() {
			return quoteNo;
		}

		public long getConsignorId() {
			return consignorId;
		}

		public long getGoodsSourceId() {
			return goodsSourceId;
		}

		public double getQuotePrice() {
			return quotePrice;
		}

		public long getQuoterId() {
			return quoterId;
		}

		public String getButtonWord() {
			return buttonWord;
		}

		public long getCustomerId() {
			return customerId;
		}

	}

}
