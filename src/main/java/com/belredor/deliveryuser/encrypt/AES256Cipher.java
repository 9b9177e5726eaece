package com.belredor.deliveryuser.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (ECB, PKCS5Padding) of the login fields and ids the server expects encoded; Base64 output
 * without line wraps. The server holds the same key.
 */
public class AES256Cipher {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "DeliveryUserBellatro2018AesKey32".getBytes(UTF_8);

    public static String AES_Encode(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(str.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
