package com.tencent.component.cache.image.key;

import java.io.File;

/**
 * Names of decoded-image cache files: "&lt;index&gt;_&lt;digest&gt;", where index is the key format the
 * file was written under. Only files of a supported format may be decoded again.
 */
public final class CacheKeys {

    /** Formats this version reads. */
    public static final int MIN_SUPPORTED = 1;
    public static final int MAX_SUPPORTED = 1;

    private CacheKeys() {
    }

    public static String build(int index, String digest) {
        return index + "_" + digest;
    }

    /**
     * Parses a path's file name; null when it is not a cache key.
     */
    public static ParsedKey parse(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int sep = name.indexOf('_');
        if (sep <= 0 || sep == name.length() - 1) {
            return null;
        }
        try {
            return new ParsedKey(Integer.parseInt(name.substring(0, sep)), name.substring(sep + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isSupported(int index) {
        return index >= MIN_SUPPORTED && index <= MAX_SUPPORTED;
    }
}
