/*
 * Unlike StringUtil.isEmpty, this treats a whitespace-only string such as "  " as not valid.
 */
package com.bellatro.frameworkxutil.util;

public class TextUtil
{
    /**
     * 非空且不全是空白
     */
    public static boolean isValidate(String str)
    {
        return str != null && str.trim().length() > 0;
    }
}
