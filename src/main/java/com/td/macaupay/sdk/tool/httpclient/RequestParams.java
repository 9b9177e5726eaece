/*
 * Holds string form fields in insertion order and joins them as key=value pairs separated by &.
 */
package com.td.macaupay.sdk.tool.httpclient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数。
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // Putting an existing key again replaces its value but keeps the key's first position.
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are appended as given, without URL encoding. Example: a=1 then b=2
            // gives "a=1&b=2".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
