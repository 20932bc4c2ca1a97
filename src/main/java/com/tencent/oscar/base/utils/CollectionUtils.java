package com.tencent.oscar.base.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection checks; the same rules as ListUtils.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return ListUtils.isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return ListUtils.isEmpty(map);
    }

    public static int size(Collection<?> collection) {
        return ListUtils.size(collection);
    }

    public static boolean isOutOfBounds(List<?> list, int index) {
        return ListUtils.isOutOfBounds(list, index);
    }

    public static boolean isIndexOutOfBounds(List<?> list, int index) {
        return ListUtils.isOutOfBounds(list, index);
    }

    public static boolean isInvalidIndex(List<?> list, int index) {
        return ListUtils.isOutOfBounds(list, index);
    }
}
