package com.tencent.oscar.base.utils;

import java.util.Collection;
import java.util.List;

/**
 * Checks the camera screen uses; the same rules as ListUtils.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return ListUtils.isEmpty(collection);
    }

    public static boolean isIndexInvalid(List<?> list, int index) {
        return ListUtils.isOutOfBounds(list, index);
    }

    public static String normalizePath(String path) {
        return ListUtils.normalizePath(path);
    }
}
