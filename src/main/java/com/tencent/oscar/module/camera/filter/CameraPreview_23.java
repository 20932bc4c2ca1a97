/*
 * Wraps GLCameraPreview with its own ShaderPreviewRenderer. Each draw clears a volatile
 * frame-ready flag before the base class draws. Callers choose the renderer's shader through
 * setPreviewShaderID.
 */
package com.tencent.oscar.module.camera.filter;

import android.content.Context;
import android.util.AttributeSet;

import javax.microedition.khronos.opengles.GL10;

public class CameraPreview_23 extends GLCameraPreview {

    protected static String TAG = CameraPreview_23.class.getSimpleName();
    private volatile boolean frameReady;
    private final ShaderPreviewRenderer renderer;

    public CameraPreview_23(Context context) {
        super(context);
        renderer = new ShaderPreviewRenderer();
    }

    public CameraPreview_23(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new ShaderPreviewRenderer();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Cleared on the drawing thread at the start of every frame; the field is volatile so
        // other threads see the write.
        frameReady = false;
        super.onDrawFrame(gl);
    }


    public void setPreviewShaderID(int shaderID) {
        ((ShaderPreviewRenderer) renderer).setShaderID(shaderID);
    }

}
