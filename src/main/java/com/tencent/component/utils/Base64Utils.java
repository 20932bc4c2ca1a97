package com.tencent.component.utils;

/**
 * Another name for Base64Codec, which its callers use.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64Codec.decode(input, flags);
    }
}
