package com.tencent.oscar.base.utils;

import java.nio.charset.Charset;

/**
 * Hash of a string as lower-case hex (MD5 of its UTF-8 bytes); "" for null.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String str) {
        if (str == null) {
            return "";
        }
        String md5 = Md5Utils.getMd5(str.getBytes(Charset.forName("UTF-8")));
        return md5 == null ? "" : md5;
    }
}
