package com.tencent.oscar.module.camera;

import rx.functions.Action1;

/**
 * Shared stateless Action1 that takes every value and drops it.
 */
final class IgnoreValueAction implements Action1 {
    private static final IgnoreValueAction INSTANCE = new IgnoreValueAction();
    private IgnoreValueAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object value) {
        // the value is not needed
    }
}
