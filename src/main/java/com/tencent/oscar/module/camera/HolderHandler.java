/*
 * Runs on CameraHolder's HolderThread and carries out deferred releases. It releases only if the
 * camera was not reopened while the message waited.
 */
package com.tencent.oscar.module.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.oscar.base.utils.Logger;

/**
 * 辅助类CameraHolder
 */
class HolderHandler extends Handler {

    final CameraHolder holder;

    HolderHandler(CameraHolder holder, Looper looper) {
        super(looper);
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CameraHolder.MSG_RELEASE_CAMERA:
                Logger.info(CameraHolder.TAG, "[handleMessage] MSG_RELEASE_CAMERA");
                // The check runs under the holder's lock, the same lock that open and release use.
                // A reopen that races a message already taken from the queue therefore still keeps
                // the device. release() takes that lock again reentrantly.
                synchronized (holder) {
                    if (!holder.opened) {
                        Logger.info(CameraHolder.TAG, "[handleMessage] MSG_RELEASE_CAMERA, do release");
                        holder.release();
                    }
                }
                break;
            default:
                break;
        }
    }

}
