package com.tencent.component.utils;

public final class ViewUtils {
    /**
     * Private monitor object, so outside code cannot synchronize on it.
     */
    private static final Object lock = new Object();
}
