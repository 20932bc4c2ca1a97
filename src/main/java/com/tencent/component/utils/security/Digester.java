package com.tencent.component.utils.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text.
 */
public class Digester {

    private final MessageDigest digest;

    public Digester(String algorithm) throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance(algorithm);
    }

    /**
     * Of the string's UTF-8 bytes.
     */
    public String digest(String string) {
        digest.reset();
        try {
            return toHex(digest.digest(string.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Of the whole stream; the stream is left open.
     */
    public String digest(InputStream input) throws IOException {
        digest.reset();
        byte[] buf = new byte[8192];
        int len;
        while ((len = input.read(buf)) != -1) {
            digest.update(buf, 0, len);
        }
        return toHex(digest.digest());
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >>> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }
}
