/*
 * Validates mobile numbers against a precompiled pattern and masks plate numbers for display.
 */
package com.belredor.deliveryuser.utils;

import java.util.regex.Pattern;

/**
 * 格式校验与显示处理
 */
public class PatternUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 手机号码：1开头的11位数字，第二位为3至9
     */
    public static boolean isPhone(String phone) {
        // Surrounding spaces are trimmed first, so an 11-digit number padded with spaces still
        // passes. Null gives false.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 车牌号码隐去中间部分，只显示前两位和后两位，如 京A12345 显示为 京A***45
     */
    public static String getLicensePlate(String plate) {
        // Plates of four characters or fewer come back unchanged, and null comes back as "".
        if (plate == null || plate.length() <= 4) {
            return plate == null ? "" : plate;
        }
        StringBuilder sb = new StringBuilder(plate.substring(0, 2));
        // Each hidden character becomes one star, so the five-character "AB123" becomes "AB*23".
        for (int i = 2; i < plate.length() - 2; i++) {
            sb.append('*');
        }
        return sb.append(plate.substring(plate.length() - 2)).toString();
    }
}
