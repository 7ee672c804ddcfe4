package com.dalvavo.crypt;

import android.util.Base64;

import javax.crypto.Cipher;

/**
 * Decrypts the SDK's profile (unipay_profile.dat): Base64 text of AES/ECB/PKCS5Padding under key
 * number keyId, whose 128-bit key is the MD5 of the key text (as in AESUtils). Key 1 is the
 * profile's; mode 0, Base64 text, is the only mode. The build writes the profile with the same key
 * (pom.xml).
 */
public class CryptHelper {

    private static final String PROFILE_KEY = "unipay.profile";

    /** Text that isn't such a profile throws IllegalArgumentException. */
    public static String decrypt(String text, int keyId, int mode) {
        if (keyId != 1 || mode != 0)
            throw new IllegalArgumentException("no key " + keyId + "/" + mode);
        try {
            byte[] data = AESUtils.cipher(Cipher.DECRYPT_MODE, PROFILE_KEY).doFinal(Base64.decode(text.trim(), Base64.DEFAULT));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException("not a profile", e);
        }
    }
}
