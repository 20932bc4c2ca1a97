package com.tencent.component.debug;

/**
 * Holder class: the ThrowableHandler is created when getInstance first touches this class.
 */
final class InstanceHolder {
    static final ThrowableHandler instance;

    static {
        instance = new ThrowableHandler();
    }

    InstanceHolder() {
        super();
    }
}
