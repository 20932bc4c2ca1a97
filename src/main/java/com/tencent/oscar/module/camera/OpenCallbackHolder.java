package com.tencent.oscar.module.camera;

import android.os.Handler;

/**
 * The caller's handler and listener, carried with an open request to the camera thread.
 */
final class OpenCallbackHolder {
    final Handler handler;
    final CameraStateListener listener;

    private OpenCallbackHolder(Handler handler, CameraStateListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    static OpenCallbackHolder create(Handler handler, CameraStateListener listener) {
        return new OpenCallbackHolder(handler, listener);
    }
}
