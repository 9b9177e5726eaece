/*
 * Null-tolerant string helpers: emptiness checks, display formatting of numbers, parsing with 0 as
 * the fallback, an 11-digit mobile number check and a driver-name display form.
 */
package com.bellatro.frameworkxutil.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtil
{
    /**
     * Matches eleven digits beginning with 1, such as "13800000000", with no spaces or country
     * prefix.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    public static String toString(String str)
    {
        return str == null ? "" : str;
    }

    /**
     * 金额显示，去掉多余的 0，例如 50.0 显示 50
     */
    public static String toString(double value)
    {
        // Keeps up to two decimals and drops trailing zeros: 50.0 gives "50" and 3.456 gives
        // "3.46". Separators follow the default locale.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 保留两位小数
     */
    public static String to2Decimal(double value)
    {
        return new DecimalFormat("0.00").format(value);
    }

    public static long toLong(String str)
    {
        // Null, blank, non-numeric and out-of-range input all land in the catch and give 0, so a
        // returned 0 cannot be told apart from a parse failure.
        try
        {
            return Long.parseLong(str.trim());
        } catch (Exception e)
        {
            return 0;
        }
    }

    public static int toInt(String str)
    {
        try
        {
            return Integer.parseInt(str.trim());
        } catch (Exception e)
        {
            return 0;
        }
    }

    public static double toDouble(String str)
    {
        try
        {
            return Double.parseDouble(str.trim());
        } catch (Exception e)
        {
            return 0;
        }
    }

    public static boolean isMobile(String str)
    {
        return !isEmpty(str) && MOBILE.matcher(str).matches();
    }

    /**
     * 司机姓名显示为 "X师傅"
     */
    public static String changeCarNameShow(String name)
    {
        if (isEmpty(name))
        {
            return "";
        }
        return name.substring(0, 1) + "师傅";
    }
}
