package com.tencent.oscar.app;

import android.os.Handler;
import android.os.Looper;

import com.tencent.component.utils.LazyInstance;

/**
 * Supplies the Handler on the main looper behind getDefaultMainHandler. The Void key is always
 * null there.
 */
final class DefaultMainHandlerProvider extends LazyInstance<Handler, Void> {
    @Override
    protected Handler create(Void key) {
        return new Handler(Looper.getMainLooper());
    }
}
