/*
 * Finds a query parameter by exact name after the first '?'.
 */
package com.belredor.deliveryuser.utils;

/**
 * 读取网页地址中的参数值
 */
public class WebValue {

    /**
     * 如 getValueByName("a.html?x=1&isBanChe=1", "isBanChe") 返回 "1"；没有该参数时返回 ""
     */
    public static String getValueByName(String url, String name) {
        if (url == null || url.indexOf('?') < 0) {
            return "";
        }
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without '=' or with an empty name. The first match wins, and its
            // value is returned without URL decoding, so "x=" gives "".
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }
}
