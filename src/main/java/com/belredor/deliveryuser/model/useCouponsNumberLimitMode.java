/*
 * Serializable record holding levelId and useCount as strings.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

/**
 * 优惠券每日使用次数：等级允许的次数与已用次数
 */
public class useCouponsNumberLimitMode implements Serializable {
	public String levelId;
	public String useCount;
}
