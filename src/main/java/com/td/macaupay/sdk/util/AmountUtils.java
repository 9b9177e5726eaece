/*
 * Converts an amount in fen to yuan text with two decimals.
 */
package com.td.macaupay.sdk.util;

import java.math.BigDecimal;

/**
 * 金额转换。
 */
public final class AmountUtils {

    private AmountUtils() {
    }

    /** 分转元，保留两位小数，例如 "1050" → "10.50"。 */
    public static String changeFen2Yuan(String fen) {
        // For example "1234.5" becomes 12.345, which rounds half up to "12.35", and "5" gives
        // "0.05". Blank or non-numeric text throws NumberFormatException.
        return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
