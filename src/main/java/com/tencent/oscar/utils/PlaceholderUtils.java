/*
 * A final class with no fields or methods, so it holds no state or behavior.
 */
package com.tencent.oscar.utils;

public final class PlaceholderUtils {
}
