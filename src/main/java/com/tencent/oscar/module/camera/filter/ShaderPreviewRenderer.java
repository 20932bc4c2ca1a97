package com.tencent.oscar.module.camera.filter;

/**
 * For previews without SurfaceTexture: remembers which shader draws the preview frames.
 */
public class ShaderPreviewRenderer {
    private volatile int shaderId;

    public void setShaderID(int shaderId) {
        this.shaderId = shaderId;
    }

    public int getShaderID() {
        return shaderId;
    }
}
