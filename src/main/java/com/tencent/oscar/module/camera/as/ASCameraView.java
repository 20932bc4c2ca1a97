/*
 * A GLSurfaceView that draws through an ASRenderer only on demand. Each public update queues the
 * matching renderer call onto the GL thread with queueEvent, then calls requestRender, and
 * onDrawFrame draws at the current surface size. Frames come from the camera through
 * updateCameraFrame, or from a PileMp4Decoder through renderFrame, which decodes 480x480 RGBA
 * frames on the caller's thread. Surface callbacks reach the CameraListener on the UI thread
 * through post. setPileMp4Decoder must come before seekToTime, renderFrame or resetDecoder, which
 * use the decoder without a null check.
 */
package com.tencent.oscar.module.camera.as;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.common.PileMp4Decoder;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.fps.FpsManager;
import com.tencent.xffects.model.FilterDesc;
import com.tencent.xffects.utils.StringUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ASCameraView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static String logTag = ASCameraView.class.getSimpleName();
    ASRenderer renderer;
    private PileMp4Decoder decoder;
    private byte[] frameBuffer;
    /**
     * Decoded playback time in ms. Each decoded frame advances it by 40 ms, and only release
     * resets it to 0.
     */
    private int currentTime;
    private FpsManager fpsCounter;
    CameraListener camListener;
    /**
     * True while a filter change waits on the GL thread; it is volatile because applyFilter clears
     * it from that thread.
     */
    private volatile boolean filterPending;
    private String filterName = "";
    private int filterType = -1;
    private int filterIndex = -1;
    private String filterPath;
    /**
     * Until the first frame update, onDrawFrame only clears the surface to opaque black.
     */
    private boolean hasFrame = false;
    private int surfaceWidth = 480;
    private int surfaceHeight = 480;

    public ASCameraView(Context context) {
        super(context);
        initView();
    }

    public ASCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(this);
        // Draws only when requestRender is called, which is why each update method ends with that
        // call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        fpsCounter = new FpsManager();
        renderer = new ASRenderer();
    }

    public void startRenderer() {
        renderer.start();
    }

    public SurfaceTexture getInputSurfaceTexture() {
        return renderer.getInputSurfaceTexture();
    }

    public void resetDecoder() {
        decoder.reset();
    }

    /**
     * Decodes forward until the stream reaches ms, then hands only the last decoded frame to the
     * renderer. Example: from currentTime 0 with ms 100, the loop decodes three frames, leaves
     * currentTime at 120 and stops because 100 is not greater than 100. A target behind
     * currentTime decodes nothing.
     */
    public void seekToTime(int ms) {
        boolean changed = false;
        try {
            if (frameBuffer == null) {
                frameBuffer = new byte[480 * 480 * 4];  // 480 * 480 的RGBA帧
            }
        } catch (OutOfMemoryError e) {
            frameBuffer = null;
            Logger.debug(logTag, e);
        }
        if (frameBuffer != null) {
            while (ms > currentTime - 20) {
                // A negative result means the decoder is exhausted, so it is reset and read again
                // and playback wraps to the start.
                if (decoder.getFrame(frameBuffer) < 0) {
                    decoder.reset();
                    decoder.getFrame(frameBuffer);
                }
                changed = true;
                currentTime += 1000 / 25;
            }
            if ((changed) && (frameBuffer != null)) {
                setFrameData(frameBuffer, 480, 480);
                // The array now belongs to the queued renderer call, so it is dropped here and the
                // next seek allocates a fresh one.
                frameBuffer = null;
            }
        }
    }

    public void updateCameraFrame(final int time, final int lrOffset, final int udOffset, final int inputRealWidth, final int inputRealHeight) {
        hasFrame = true;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The result of time >= 0 becomes the boolean argument, so a negative time sends
                // false.
                renderer.updateCameraFrame(inputRealWidth, inputRealHeight, time >= 0,  time, lrOffset, udOffset);
            }
        });
        requestRender();
    }

    public void renderFrame(final int timeMS, final int lrOffset, final int udOffset) {
        hasFrame = true;
        seekToTime(timeMS);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.renderFrame(lrOffset, udOffset, timeMS);
            }
        });
        requestRender();
    }

    public void setOverlayBitmap(final Bitmap bitmap) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.setOverlayBitmap(bitmap);
                }
            }
        });
        requestRender();
    }

    public void setFrameData(final byte[] frameData, final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.setFrameData(frameData, width, height);
                }
            }
        });
        requestRender();
    }

    public void setPileMp4Decoder(PileMp4Decoder decoder) {
        if (this.decoder != null) {
            this.decoder.release();
        }
        this.decoder = decoder;
    }

    public void release() {
        // Queues null frame data to the renderer on the GL thread before the decoder is released.
        setFrameData(null, 480, 480);
        currentTime = 0;
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    public void pauseCapture() {
        if (renderer != null) {
            renderer.pauseCapture();
        }
    }

    public void resumeCapture() {
        if (renderer != null) {
            renderer.resumeCapture();
        }
    }

    public FpsManager getFpsMgr() {
        return fpsCounter;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.error(logTag, "[onPause]");
        this.fpsCounter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error(logTag, "[onResume]");
        this.renderer.onResume();
        this.fpsCounter.start();
        this.fpsCounter.setRenderer(renderer);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (hasFrame) {
            renderer.drawFrame(surfaceWidth, surfaceHeight);
            fpsCounter.onFrameDrawn();
        } else {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFinish();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread after a new surface is created, so renderer GL state is reset and
        // built again before any draw.
        renderer.resetGL();
        renderer.initGL();

        post(new Runnable() {
            @Override
            public void run() {
                if ((camListener != null))
                    camListener.onSurfaceCreated();
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        post(new Runnable() {
            @Override
            public void run() {
                if ((camListener != null))
                    camListener.onSurfaceChanged(width, height);
            }
        });
    }

    public void setCamListener(CameraListener camListener) {
        this.camListener = camListener;
    }

    public synchronized void setFilter(final FilterDesc filter) {
        // A filter requested while another is still pending is dropped, not queued.
        if (!filterPending && filter != null) {
            // A change is queued only if category, first type, extra or name differs from the last
            // accepted filter; types must hold at least one entry.
            if (filter.category != filterType || filter.types[0] != filterIndex || !StringUtils.isEqual(filterPath, filter.extra)
                    || !StringUtils.isEqual(filter.name, filterName)) {
                // The fields are updated before the GL work runs, so a repeat of the same filter
                // is ignored even while it is still being applied.
                filterPending = true;
                this.filterName = filter.name;
                this.filterType = filter.category;
                this.filterIndex = filter.types[0];
                this.filterPath = filter.extra;
                queueEvent(() -> applyFilter(filter));
            }
        }
    }

    private void applyFilter(FilterDesc desc) {
        renderer.setFilter(desc);
        filterPending = false;
    }

}
