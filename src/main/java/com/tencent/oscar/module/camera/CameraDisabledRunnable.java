/*
 * Posted by CameraHolder.openCamera to the caller's handler, so onCameraDisabled reaches the
 * listener on that handler's thread with the requested camera id.
 */
package com.tencent.oscar.module.camera;

class CameraDisabledRunnable implements Runnable {

    final CameraHolder holder;
    final CameraStateListener listener;
    final int cameraId;

    CameraDisabledRunnable(CameraHolder holder, CameraStateListener listener, int cameraId) {
        this.holder = holder;
        this.listener = listener;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        listener.onCameraDisabled(cameraId);
    }

}
