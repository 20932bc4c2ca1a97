package com.tencent.oscar.module.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.oscar.base.utils.Logger;

/**
 * Runs camera calls on the camera thread. Message 1 opens the camera whose id is in arg1; obj is
 * the caller's OpenCallbackHolder, told about a failure on its own handler. waitForCompletion
 * blocks the caller until everything sent before it has run.
 */
final class CameraOpenHandler extends Handler {
    private static final String TAG = "CameraOpenHandler";

    static final int MSG_OPEN = 1;

    private final CameraThreadManager manager;

    CameraOpenHandler(CameraThreadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPEN:
                open(msg.arg1, (OpenCallbackHolder) msg.obj);
                break;
            default:
                break;
        }
    }

    private void open(final int cameraId, final OpenCallbackHolder holder) {
        manager.openDone = false;
        manager.openError = null;
        manager.camera = null;
        try {
            manager.camera = Camera.open(cameraId);
            manager.cameraId = cameraId;
            manager.parameters = manager.camera.getParameters();
            manager.cachedParameters = manager.parameters;
        } catch (RuntimeException e) {
            Logger.e(TAG, "open camera " + cameraId + " failed", e);
            if (manager.camera != null) {
                manager.camera.release();
            }
            manager.camera = null;
            if (holder != null && holder.listener != null) {
                if (holder.handler != null) {
                    holder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.listener.onCameraOpenFailure(cameraId);
                        }
                    });
                } else {
                    holder.listener.onCameraOpenFailure(cameraId);
                }
            }
        }
        manager.openDone = true;
    }

    /**
     * Runs r on the camera thread and waits for it; on the camera thread itself it runs inline.
     */
    void runAndWait(final Runnable r) {
        if (Looper.myLooper() == getLooper()) {
            r.run();
            return;
        }
        final Object lock = new Object();
        final boolean[] done = {false};
        boolean posted = post(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            }
        });
        if (!posted) {
            return;
        }
        synchronized (lock) {
            while (!done[0]) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    void waitForCompletion() {
        runAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
