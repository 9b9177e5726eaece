/*
 * Decrypts Base64 ciphertext with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of key
 * as the AES key and reading the result as UTF-8.
 */
package com.td.macaupay.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务端下发数据的解密：AES/ECB/PKCS5Padding，密文为 Base64。
 */
public final class CryptUtils {

    private CryptUtils() {
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must encode to 16, 24 or 32 bytes or init throws. Every failure propagates to
        // the caller.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
