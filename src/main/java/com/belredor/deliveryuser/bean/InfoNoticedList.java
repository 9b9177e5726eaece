/*
 * Holds one page of notices: four int page counters and a list of InfoNoticed items, all private
 * and readable only through getters.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class InfoNoticedList {
	private int pageNo;
	private int pageSize;
	private int totalPage;
	private int total;
	private List<InfoNoticed> list;
	
	
	public int getPageNo() {
		return pageNo;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public int getTotal() {
		return total;
	}
	
	
	public List<InfoNoticed> getList() {
		return list;
	}


	/**
	 * Non-static inner class, so each InfoNoticed needs an InfoNoticedList instance to exist;
	 * isHot is an int rather than a boolean, and createDate is a plain string.
	 */
	public class InfoNoticed{
		private String title;
		private String pictureUrl;
		private String createDate;
		private int pushLogId;
		private int isHot;
		private String url;
		
		
		public String getTitle() {
			return title;
		}
		public String getPictureUrl() {
			return pictureUrl;
		}
		public String getCreateDate() {
			return createDate;
		}
		public int getPushLogId() {
			return pushLogId;
		}
		public int getIsHot() {
			return isHot;
		}
		public String getUrl() {
			return url;
		}
		
		
	}
}
