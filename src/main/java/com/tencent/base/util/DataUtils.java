package com.tencent.base.util;

import android.util.Log;

import java.io.Closeable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DataUtils {

    private static final String TAG = "DataUtils";

    private DataUtils() {
    }

    /**
     * MD5 of the string's UTF-8 bytes as 32 lower-case hex digits; null for null.
     */
    public static String strToMd5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(Character.forDigit((b >>> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes a stream or other closeable, quietly; null is allowed.
     */
    public static void closeDataObject(Object obj) {
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (Exception e) {
                Log.w(TAG, "close failed", e);
            }
        }
    }
}
