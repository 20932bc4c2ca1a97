package com.tencent.component.utils.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a string into a fixed-length key (its MD5 as 32 hex digits), e.g. a URL into a cache file
 * name.
 */
public class Digester {

    /**
     * @throws NoSuchAlgorithmException when the platform has no MD5
     */
    public String digest(String text) throws NoSuchAlgorithmException {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >>> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
            }
            return builder.toString();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
