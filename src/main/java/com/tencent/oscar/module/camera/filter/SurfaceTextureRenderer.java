package com.tencent.oscar.module.camera.filter;

import android.graphics.SurfaceTexture;

/**
 * Holds the SurfaceTexture a camera preview of API 11 and later writes into; made on first use.
 */
public class SurfaceTextureRenderer {
    private SurfaceTexture surfaceTexture;

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(false);
        }
        return surfaceTexture;
    }

    public synchronized void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
