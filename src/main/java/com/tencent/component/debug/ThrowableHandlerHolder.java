/*
 * Holds the single ThrowableHandler, created when getInstance first touches this class.
 */
package com.tencent.component.debug;

final class ThrowableHandlerHolder {
    static final ThrowableHandler instance;

    static {
        instance = new ThrowableHandler();
    }

    ThrowableHandlerHolder() {
        super();
    }
}
