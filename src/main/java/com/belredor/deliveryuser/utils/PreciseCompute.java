/*
 * Formats money to two decimals with half-up rounding.
 */
package com.belredor.deliveryuser.utils;

import java.math.BigDecimal;

/**
 * 金额计算与显示
 */
public class PreciseCompute {

	/** 四舍五入保留两位小数，如 12.5 显示为 "12.50" */
	public static String formatMoney(double money) {
		// String.valueOf gives the shortest decimal form, so 2.675 rounds to "2.68" rather than
		// following its binary value.
		return new BigDecimal(String.valueOf(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
