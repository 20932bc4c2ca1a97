package com.tencent.oscar.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Null-safe list checks, the app-wide request id counter and material path clean-up.
 */
public final class ListUtils {

    /**
     * Request and sequence ids. init() seeds it from the clock so that ids of one run do not
     * repeat those of an earlier run of the same process name.
     */
    private static final AtomicLong ID_COUNTER = new AtomicLong(1);

    private ListUtils() {
    }

    public static void init() {
        long seed = (System.currentTimeMillis() / 1000L) & 0xFFFFFFL;
        ID_COUNTER.compareAndSet(1, seed << 16);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    /**
     * True when both are null or they are equal.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when the list is null or index is not in [0, size).
     */
    public static boolean isOutOfBounds(List<?> list, int index) {
        return list == null || index < 0 || index >= list.size();
    }

    public static boolean isIndexOutOfBounds(List<?> list, int index) {
        return isOutOfBounds(list, index);
    }

    public static boolean isInvalidIndex(List<?> list, int index) {
        return isOutOfBounds(list, index);
    }

    public static boolean isOutOfRange(List<?> list, int index) {
        return isOutOfBounds(list, index);
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return !isOutOfBounds(list, index);
    }

    public static boolean hasIndex(List<?> list, int index) {
        return !isOutOfBounds(list, index);
    }

    /**
     * True when the index is out of bounds or the element there is null.
     */
    public static boolean isNullAt(List<?> list, int index) {
        return isOutOfBounds(list, index) || list.get(index) == null;
    }

    /**
     * For an array keyed by position (pages of a pager): true when the array is null or holds
     * nothing under key.
     */
    public static boolean isOutOfBounds(SparseArray<?> array, int key) {
        return array == null || array.indexOfKey(key) < 0;
    }

    public static boolean isInvalidIndex(SparseArray<?> array, int key) {
        return isOutOfBounds(array, key);
    }

    public static boolean isOutOfRange(SparseArray<?> array, int key) {
        return isOutOfBounds(array, key);
    }

    /**
     * True when there is no entry under key or the entry is null.
     */
    public static boolean isNullAt(SparseArray<?> array, int key) {
        return array == null || array.get(key) == null;
    }

    public static long newId() {
        return ID_COUNTER.incrementAndGet();
    }

    public static long nextId() {
        return newId();
    }

    public static long generateId() {
        return newId();
    }

    public static long generateUniqueId() {
        return newId();
    }

    public static long generateRequestId() {
        return newId();
    }

    public static long generateSeqId() {
        return newId();
    }

    /**
     * A random token for file and folder names.
     */
    public static String generateToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Collapses repeated separators and drops a trailing one: "a//b/" gives "a/b". Null stays
     * null.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String sep = File.separator;
        String normalized = path;
        while (normalized.contains(sep + sep)) {
            normalized = normalized.replace(sep + sep, sep);
        }
        if (normalized.length() > 1 && normalized.endsWith(sep)) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    public static String resolvePath(String path) {
        return normalizePath(path);
    }

    public static String formatPath(String path) {
        return normalizePath(path);
    }
}
