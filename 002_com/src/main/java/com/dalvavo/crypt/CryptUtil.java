package com.dalvavo.crypt;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding as hex text, for the SDK's small data files and log records. The 64-bit key
 * is the start of the MD5 of the key text. Failures give null.
 */
public class CryptUtil {

    public static String encrypt(String text, String key) {
        try {
            return Md5Utils.toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String hex, String key) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++)
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "DES"));
        return cipher;
    }
}
