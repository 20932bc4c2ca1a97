package com.tencent.oscar.module.camera.filter;

import android.graphics.SurfaceTexture;
import android.os.Build;

/**
 * Holds the SurfaceTexture a camera preview of API 11 and later writes into; made on first use.
 */
public class SurfaceTextureRenderer {
    private SurfaceTexture surfaceTexture;

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                surfaceTexture = new SurfaceTexture(false);
            } else {
                surfaceTexture = new SurfaceTexture(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    surfaceTexture.detachFromGLContext();
                }
            }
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
