/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 hex digits. getMD5Str gives
 * lowercase, and getMD5Str2 uppercases that same result.
 */
package com.td.macaupay.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名：getMD5Str 为小写十六进制，getMD5Str2 为大写十六进制（UTF-8）。
 */
public final class MD5Util {

    private MD5Util() {
    }

    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so byte -1 prints as "ff" rather than
                // a sign-extended value. %02x pads values such as 10 to "0a", giving two digits
                // per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5Str2(String str) {
        return getMD5Str(str).toUpperCase();
    }
}
