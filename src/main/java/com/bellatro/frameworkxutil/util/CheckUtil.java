/*
 * Small string checks: isNull reports whether any of several strings is null or empty, and
 * checkEquels compares two strings with null counted as equal to null.
 */
package com.bellatro.frameworkxutil.util;

public class CheckUtil
{
    /**
     * 任一字符串为空即返回 true
     */
    public static boolean isNull(String... strs)
    {
        for (String str : strs)
        {
            if (StringUtil.isEmpty(str))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean checkEquels(String str1, String str2)
    {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
