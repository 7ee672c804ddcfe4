package com.dalvavo.crypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DESede/ECB/PKCS5Padding as Base64 text, for the account server's encrypted replies, under the
 * 24-byte key that the SDK and its server share.
 */
public class ThreeDESCoder {

    static final String KEY = "teltavik-account-3deskey";

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"));
        return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), "UTF-8");
    }
}
