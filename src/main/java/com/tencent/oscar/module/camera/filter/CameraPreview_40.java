/*
 * Wraps GLCameraPreview with its own SurfaceTextureRenderer. The renderer's SurfaceTexture is
 * exposed as this preview's input surface. Each draw clears a volatile frame-ready flag before
 * handing the frame to the base class.
 */
package com.tencent.oscar.module.camera.filter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.util.AttributeSet;

import javax.microedition.khronos.opengles.GL10;

public class CameraPreview_40 extends GLCameraPreview {


    protected static String TAG = CameraPreview_40.class.getSimpleName();
    private volatile boolean frameReady;
    private final SurfaceTextureRenderer renderer;
    private ConditionVariable frameAvailable = new ConditionVariable();


    public CameraPreview_40(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new SurfaceTextureRenderer();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Reset at the start of each frame, before the base class draws.
        frameReady = false;
        super.onDrawFrame(gl);
    }

    /**
     * Hands back whatever SurfaceTexture the renderer holds at the time of the call, so callers
     * reach it through this view and not through the renderer.
     */
    public SurfaceTexture getInputSurfaceTexture() {
        return ((SurfaceTextureRenderer) renderer).getSurfaceTexture();
    }
}
