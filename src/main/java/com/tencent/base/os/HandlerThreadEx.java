package com.tencent.base.os;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A started HandlerThread with its Handler. The thread starts in the constructor, so getHandler
 * can be used at once.
 */
public class HandlerThreadEx {

    private final HandlerThread mThread;

    private final Handler mHandler;

    /**
     * @param name     thread name
     * @param daemon   whether the thread is a daemon thread
     * @param priority android.os.Process thread priority
     * @param callback handles the messages; may be null
     */
    public HandlerThreadEx(String name, boolean daemon, int priority, Handler.Callback callback) {
        mThread = new HandlerThread(name, priority);
        mThread.setDaemon(daemon);
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), callback);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Quits the looper; messages still queued are dropped.
     */
    public void stop() {
        mThread.quit();
    }
}
