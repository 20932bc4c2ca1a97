/*
 * Creates the background looper by starting a background-priority HandlerThread named
 * image-loader; getLooper blocks until that thread's looper exists.
 */
package com.tencent.component.image;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tencent.component.utils.LazyInstance;

final class LooperFactory extends LazyInstance {
    @Override
    protected Object create(Object param) {
        return createLooper((Void) param);
    }

    protected Looper createLooper(Void param) {
        HandlerThread thread = new HandlerThread("image-loader", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return thread.getLooper();
    }
}
