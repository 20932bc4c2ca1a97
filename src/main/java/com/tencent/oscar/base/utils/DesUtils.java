/*
 * Encrypts bytes with DES under a key derived from a string and renders the ciphertext as
 * lower-case hex through bytesToHex and byteToHex, returning null on any failure.
 */
package com.tencent.oscar.base.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {
    /**
     * Encrypts data with DES and returns it as lower-case hex, or null on failure.
     */
    public static String encryptDes(final byte[] data, final String desKey) {
        String encryptedData = null;
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec takes the first 8 bytes of the key's default-charset encoding; a shorter
            // key throws, and the catch turns that into a null result.
            DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            encryptedData = bytesToHex(cipher.doFinal(data));
        } catch (final Throwable throwable) {
            Logger.logException(throwable);
        }
        return encryptedData;
    }

    private static String byteToHex(final byte b) {
        // Shifts negative bytes into 0..255 before splitting them into two hex digits: byte -1
        // becomes 255, giving 15 and 15, so "ff".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return (HEX_DIGITS[d1] + HEX_DIGITS[d2]);
    }

    // hex ascii 列表
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String bytesToHex(final byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(byteToHex(data[i]));
        }
        return sb.toString();
    }
}
