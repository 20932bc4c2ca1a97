/*
 * Holds the URI scheme that the view intent filter accepts.
 */
package com.tencent.oscar.common;

public class SchemeConfig {
    public static String scheme = "toscar";
}
