package com.dalvavo.crypt;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Lower-case hex MD5 of text in the given charset; null means UTF-8.
     */
    public static String md5(String text, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes(charset == null ? "UTF-8" : charset)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5(String text) {
        return md5(text, null);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
