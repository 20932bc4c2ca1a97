/*
 * Posted from onSurfaceCreated, so the listener's onSurfaceReady runs on the UI thread after the
 * filter has been applied again.
 */
package com.tencent.oscar.module.camera.filter;

class SurfaceCreatedTask implements Runnable {
    final GLCameraPreview preview;

    SurfaceCreatedTask(GLCameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (this.preview.listener != null) {
            this.preview.listener.onSurfaceReady();
        }
    }
}
