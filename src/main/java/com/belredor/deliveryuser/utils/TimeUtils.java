/*
 * Shortens a date-time string to minute precision.
 */
package com.belredor.deliveryuser.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间显示格式
 */
public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 显示为 "yyyy-MM-dd HH:mm"；无法解析时原样返回
     */
    public static String getFormatYearMonthDayHourMinute(String time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // parse reads only the leading text that matches the pattern, so the trailing ":ss" is
            // ignored and dropped on format. Unparseable text comes back unchanged, and null comes
            // back as "".
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
