/*
 * Callbacks from the preview: onFrameData runs on the GL thread from the capture tasks, while
 * onSizeChanged and onSurfaceReady are posted to the UI thread.
 */
package com.tencent.oscar.module.camera.filter;

public interface PreviewListener {
    public abstract void onFrameData(int dataSourceTimeMs, int audioSampleTimeMs, byte[] data);

    public abstract void onSizeChanged(int width, int height);

    public abstract void onSurfaceReady();
}
