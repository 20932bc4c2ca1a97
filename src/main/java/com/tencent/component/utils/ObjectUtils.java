package com.tencent.component.utils;

/**
 * Null-safe equality and hashes.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equals(Object a, Object b) {
        return equal(a, b);
    }

    public static int hash(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    public static int hashCode(Object o) {
        return hash(o);
    }
}
