/*
 * A GLSurfaceView that is its own renderer and draws on demand through a FilterManager supplied by
 * the subclass. GL callbacks run on the render thread. onSurfaceCreated rebuilds the filter's GL
 * state and, like onSurfaceChanged, posts a task so that PreviewListener hears of it on the UI
 * thread. requestFilterSwitch records the new ids under the object lock and queues a
 * FilterSwitchTask, which reads them back on the GL thread. onDrawFrame hands each frame to the
 * filter manager once filterEnabled is set, and clears the surface to black before that.
 */
package com.tencent.oscar.module.camera.filter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLCameraPreview extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Must be assigned by the subclass constructor; the GL callbacks use it without a null check.
     */
    protected FilterManager filterManager;
    private int frameCount;
    /**
     * VideoPreview_40's captureFrame, captureFrameAt and switchFilter set this to true; until then
     * each frame is cleared to black.
     */
    protected boolean filterEnabled = false;
    /**
     * Defaults that hold until onSurfaceChanged stores the real surface size.
     */
    protected int previewHeight = 480;
    protected int previewWidth = 320;
    private long lastFpsTime;
    public PreviewListener listener;
    int effectIndex = -1;
    int filterId = -1;
    /**
     * FilterSwitchTask writes this on the GL thread, and requestFilterSwitch reads it on the
     * caller's thread; volatile makes the GL thread's write visible there.
     */
    volatile boolean switchPending;

    public GLCameraPreview(Context context) {
        super(context);
        init();
    }

    public GLCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // GLES 2 with an RGBA8888 config and no depth or stencil. RENDERMODE_WHEN_DIRTY draws only on
        // requestRender(), so every queued change must be followed by one.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    /**
     * Counts drawn frames against lastFpsTime. Frame 0 stamps the start, and every tenth frame
     * divides the count by the elapsed seconds, so 10 frames over 500 ms give 20. Once the count
     * passes 1000 it wraps to 0, which restarts the window.
     */
    public void countFrame() {
        if (this.frameCount == 0) {
            this.lastFpsTime = System.currentTimeMillis();
        } else if (this.frameCount % 10 == 0) {
            int fps = (int) (this.frameCount / ((System.currentTimeMillis() - this.lastFpsTime) / 1000.0d));
        }
        this.frameCount++;
        if (this.frameCount > 1000) {
            this.frameCount = 0;
        }
    }

    public synchronized void requestFilterSwitch(int newFilterId, int newEffectIndex) {
        // The request is dropped while a switch is pending or when the ids are unchanged.
        // switchPending is cleared by FilterSwitchTask on the GL thread, and dropped requests are not
        // retried.
        if (!(this.switchPending || (newFilterId == this.filterId && newEffectIndex == this.effectIndex))) {
            this.switchPending = true;
            this.filterId = newFilterId;
            this.effectIndex = newEffectIndex;
            // Restarts the frame-rate window for the new filter.
            this.frameCount = 0;
            queueEvent(new FilterSwitchTask(this));
        }
    }

    public synchronized int getFilterId() {
        return this.filterId;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface brings a new GL context, so the filter's old GL state is dropped and the
        // filter is applied again.
        this.filterManager.release();
        this.filterManager.applyFilter();
        // post moves the listener callback onto the UI thread.
        post(new SurfaceCreatedTask(this));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for onDrawFrame's onSizeChanged call and for VideoPreview_40.skipFrame.
        this.previewWidth = width;
        this.previewHeight = height;
        post(new SurfaceChangedTask(this, width, height));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (com.tencent.util.Logger.DEBUG) {
            countFrame();
        }
        if (this.filterEnabled) {
            this.filterManager.onSizeChanged(this.previewWidth, this.previewHeight);
        } else {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // glFinish blocks until the clear has completed.
            GLES20.glFinish();
        }
    }
}
