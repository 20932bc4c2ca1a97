/*
 * Posted from onSurfaceChanged to pass the new surface size to the listener on the UI thread; the
 * listener is read when the task runs, so one set after posting still receives it.
 */
package com.tencent.oscar.module.camera.filter;

class SurfaceChangedTask implements Runnable {
    final int height;
    final GLCameraPreview preview;
    final int width;

    SurfaceChangedTask(GLCameraPreview preview, int width, int height) {
        this.preview = preview;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (this.preview.listener != null) {
            this.preview.listener.onSizeChanged(this.width, this.height);
        }
    }
}
