/*
 * Plain holder of recharge limits and bonus amounts, all kept as strings, whose public fields are
 * also reachable through getters and setters.
 */
package com.belredor.deliveryuser.model;

public class RechargeAmount {
	public String limit;
	public String minMoney;
	public String giveMoney;

	/**
	 * 限制满多少
	 */
	public String limitMaxRecharge;
	/**
	 * 最大额度
	 */
	public String maxMoney;

	/**
	 * The getters and setters here only read and write the public fields, adding no parsing or
	 * checks, so the numbers stay as text.
	 */
	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public String getGiveMoney() {
		return giveMoney;
	}

	public void setGiveMoney(String giveMoney) {
		this.giveMoney = giveMoney;
	}

	public String getLimitMaxRecharge() {
		return limitMaxRecharge;
	}

	public void setLimitMaxRecharge(String limitMaxRecharge) {
		this.limitMaxRecharge = limitMaxRecharge;
	}

	public String getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(String maxMoney) {
		this.maxMoney = maxMoney;
	}

}
