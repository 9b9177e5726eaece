/*
 * Encrypts text with DES in ECB mode with PKCS5 padding and returns the result as one-line Base64.
 * Each checked crypto or encoding failure is rethrown as IllegalStateException, so callers need no
 * try block.
 */
package com.td.macaupay.sdk.util;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 登录密码加密：DES/ECB/PKCS5Padding（8 字节密钥），结果为不换行的 Base64。
 */
public final class DESCryptUtils {

    private DESCryptUtils() {
    }

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            // NO_WRAP keeps the output on one line with no trailing newline, unlike
            // Base64Util.encode.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
