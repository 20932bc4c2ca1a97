package com.tencent.component.utils.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper (the main one by default).
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        this(Looper.getMainLooper());
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public MainThreadHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
