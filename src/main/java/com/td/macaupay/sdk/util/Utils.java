/*
 * Logs each map entry as key=value under the given tag through PL.d, so nothing is printed unless
 * PL.DBG is set. Entries appear in HashMap iteration order.
 */
package com.td.macaupay.sdk.util;

import com.td.macaupay.sdk.tools.PL;

import java.util.HashMap;
import java.util.Map;

public final class Utils {

    private Utils() {
    }

    /** 调试输出请求参数。 */
    public static void printMap(String title, HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            PL.d(title, entry.getKey() + "=" + entry.getValue());
        }
    }
}
