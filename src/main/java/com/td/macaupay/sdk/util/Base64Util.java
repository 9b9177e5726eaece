/*
 * Base64-encodes bytes with the DEFAULT flag, which wraps long output and ends it with a newline.
 */
package com.td.macaupay.sdk.util;

import android.util.Base64;

public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
