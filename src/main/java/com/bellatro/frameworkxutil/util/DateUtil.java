/*
 * Parses and reformats date strings using the CHINA locale. parseToString(String, String) accepts
 * either a millisecond count or any of the PATTERNS formats, and renders it again in the requested
 * pattern.
 */
package com.bellatro.frameworkxutil.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil
{
    /**
     * 服务器日期字符串的格式
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static Date parseToDate(String date, String pattern)
    {
        if (StringUtil.isEmpty(date))
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try
        {
            return format.parse(date.trim());
        } catch (ParseException e)
        {
            return null;
        }
    }

    public static String parseToString(long millis, String pattern)
    {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 把服务器的日期字符串（或毫秒数）按 pattern 重新格式化，无法识别时返回 ""
     */
    public static String parseToString(String date, String pattern)
    {
        if (StringUtil.isEmpty(date))
        {
            return "";
        }
        // Ten or more digits are taken as epoch milliseconds, not seconds.
        if (date.trim().matches("\\d{10,}"))
        {
            return parseToString(Long.parseLong(date.trim()), pattern);
        }
        // Trying the longest pattern first matters because parse accepts a matching prefix.
        // "yyyy-MM-dd" would also accept "2020-01-02 10:30" and drop the time.
        for (String from : PATTERNS)
        {
            Date d = parseToDate(date, from);
            if (d != null)
            {
                return parseToString(d.getTime(), pattern);
            }
        }
        return "";
    }
}
