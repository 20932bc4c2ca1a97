/*
 * Throws AssertionError on a false condition, whether or not JVM assertions are enabled.
 */
package com.tencent.component.utils;

public final class Preconditions {

    public static void ensure(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
