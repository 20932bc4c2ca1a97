package com.tencent.oscar.module.camera.filter;

/**
 * onSurfaceReady and onSizeChanged arrive on the UI thread; onFrameData is called on the GL
 * thread.
 */
public interface PreviewListener {
    public abstract void onFrameData(int paramInt1, int paramInt2, byte[] paramArrayOfByte);

    public abstract void onSizeChanged(int paramInt1, int paramInt2);

    public abstract void onSurfaceReady();
}
