/*
 * Holds an empty public class with no fields or methods.
 */
package com.tencent.oscar.module.share;

public class ShareHolder {
}
