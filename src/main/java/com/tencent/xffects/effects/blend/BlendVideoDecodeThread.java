/*
 * Runs a MaskVideoDecoder on its own HandlerThread, turning each public call into a message that
 * DecodeHandler handles on that thread, so decoding blocks there rather than in the caller. The
 * constructor starts the thread and waits until onLooperPrepared has created the handler, so calls
 * can be posted right after construction. Messages run in the order posted, and release frees the
 * decoder and then quits the looper.
 */
package com.tencent.xffects.effects.blend;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BlendVideoDecodeThread extends HandlerThread {
    static final String TAG = BlendVideoDecodeThread.class.getSimpleName();
    private final Object lock = new Object();
    MaskVideoDecoder decoder;
    private Handler handler;
    /**
     * Guarded by lock; set once onLooperPrepared has created handler.
     */
    private boolean ready = false;

    public BlendVideoDecodeThread(SurfaceTexture surfaceTexture) {
        super("BlendVideoDecodeHandlerThread");
        start();
        // The decoder is built on the constructing thread, while all later calls on it run on this
        // thread's looper.
        decoder = new MaskVideoDecoder(surfaceTexture);
        waitForReady();
    }

    private void waitForReady() {
        synchronized (lock) {
            // An interrupt is ignored and the wait resumes, so construction returns only after the
            // looper is ready.
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    @TargetApi(18)
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new DecodeHandler(this, getLooper());
        synchronized (lock) {
            ready = true;
            // Wakes the constructor blocked in waitForReady.
            lock.notify();
        }
    }

    // message codes: 0 add video, 1 refresh mask, 2 update surface, 3 release
    public void addVideo(String path) {
        handler.sendMessage(Message.obtain(handler, 0, path));
    }

    /**
     * timeMs travels in arg1, so it must fit in an int.
     */
    public void refreshMask(String path, long timeMs) {
        handler.sendMessage(Message.obtain(handler, 1, (int) timeMs, 0, path));
    }

    public void updateSurface(SurfaceTexture surfaceTexture) {
        handler.sendMessage(Message.obtain(handler, 2, surfaceTexture));
    }

    public void release() {
        handler.sendMessage(Message.obtain(handler, 3));
    }

}
