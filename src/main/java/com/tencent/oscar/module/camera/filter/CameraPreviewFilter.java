package com.tencent.oscar.module.camera.filter;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;

import com.tencent.oscar.base.utils.Logger;

import java.nio.ByteBuffer;

/**
 * The filter stage of the video preview. The camera writes into an external (OES) texture through
 * the SurfaceTexture handed out here; each preview update runs the current filter chain from that
 * texture into the output texture, which the recorder encodes and from which frames are read
 * back. A YUV frame (a mask video) or a bitmap overlay can be uploaded as well. Every method but
 * getSurfaceTexture, the aspect setters and dropReadFrame runs on the GL thread.
 */
public class CameraPreviewFilter extends FilterManager {
    private static final String TAG = "CameraPreviewFilter";

    private SurfaceTexture surfaceTexture;
    private boolean attached;
    private int inputTexture = -1;
    private int outputTexture = -1;
    private int overlayTexture = -1;
    private int frameTexture = -1;
    private int textureWidth;
    private int textureHeight;
    private float aspectRatio = 1.0f;
    private ByteBuffer readBuffer;
    private byte[] frameBytes;
    private int frameBytesIndex = -1;

    public void setDefaultAspectRatio() {
        aspectRatio = 1.0f;
    }

    public void setAspectRatio(int width, int height) {
        aspectRatio = height == 0 ? 1.0f : (float) width / height;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * The camera's target. Made detached on first call, from any thread; the GL thread attaches
     * it to the input texture on the next preview update.
     */
    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                surfaceTexture = new SurfaceTexture(false);
            } else {
                surfaceTexture = new SurfaceTexture(0);
                surfaceTexture.detachFromGLContext();
            }
            attached = false;
        }
        return surfaceTexture;
    }

    /** The texture the filtered preview is drawn into; -1 before the first update. */
    public int getFilterTextureId() {
        return outputTexture;
    }

    /**
     * Latches the newest camera image, runs the filter into an output texture of width x height,
     * and drops the frame read back before.
     */
    public void updatePreviewTexture(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (inputTexture < 0) {
            inputTexture = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }
        if (outputTexture < 0 || width != textureWidth || height != textureHeight) {
            deleteTexture(outputTexture);
            outputTexture = createTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            textureWidth = width;
            textureHeight = height;
            readBuffer = null;
        }
        synchronized (this) {
            if (surfaceTexture != null) {
                try {
                    if (!attached) {
                        surfaceTexture.attachToGLContext(inputTexture);
                        attached = true;
                    }
                    surfaceTexture.updateTexImage();
                } catch (RuntimeException e) {
                    Logger.e(TAG, "updateTexImage failed", e);
                }
            }
        }
        int source = frameTexture >= 0 ? frameTexture : inputTexture;
        currentFilter.RenderProcess(source, width, height, outputTexture, 0.0, glRenderer);
        frameBytesIndex = -1;
    }

    /**
     * The output texture as RGBA bytes, read once per preview update; index names the frame for
     * the caller. Null before the first update.
     */
    public byte[] acquireFrameBuffer(int index) {
        if (outputTexture < 0 || textureWidth <= 0 || textureHeight <= 0) {
            return null;
        }
        if (frameBytes != null && frameBytesIndex == index) {
            return frameBytes;
        }
        int size = textureWidth * textureHeight * 4;
        if (readBuffer == null || readBuffer.capacity() != size) {
            readBuffer = ByteBuffer.allocateDirect(size);
            frameBytes = new byte[size];
        }
        readBuffer.clear();
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0);
        GLES20.glReadPixels(0, 0, textureWidth, textureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        readBuffer.rewind();
        readBuffer.get(frameBytes);
        frameBytesIndex = index;
        return frameBytes;
    }

    /**
     * Uploads a frame's luminance plane (the first width x height bytes of NV21 data) as the
     * source of the next updates; null goes back to the camera.
     */
    public void uploadYuvFrame(byte[] data, int width, int height) {
        if (data == null || data.length < width * height) {
            deleteTexture(frameTexture);
            frameTexture = -1;
            return;
        }
        if (frameTexture < 0) {
            frameTexture = createTexture(GLES20.GL_TEXTURE_2D);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, 0, width * height));
    }

    /** A bitmap drawn over the preview, such as the lyric line; null removes it. */
    public void setBitmapOverlay(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            deleteTexture(overlayTexture);
            overlayTexture = -1;
            return;
        }
        if (overlayTexture < 0) {
            overlayTexture = createTexture(GLES20.GL_TEXTURE_2D);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /** Frees every texture this stage made; the next update makes them again. */
    public void releaseTextures() {
        deleteTexture(inputTexture);
        deleteTexture(outputTexture);
        deleteTexture(overlayTexture);
        deleteTexture(frameTexture);
        inputTexture = outputTexture = overlayTexture = frameTexture = -1;
        textureWidth = textureHeight = 0;
        synchronized (this) {
            if (surfaceTexture != null && attached) {
                try {
                    surfaceTexture.detachFromGLContext();
                } catch (RuntimeException e) {
                    Logger.w(TAG, "detach: " + e);
                }
                attached = false;
            }
        }
        release();
    }

    /** Drops the frame read back last, so the next read sees a fresh image. */
    public void dropReadFrame() {
        frameBytesIndex = -1;
    }

    /** Lets the camera's SurfaceTexture go; getSurfaceTexture makes a new one. */
    public synchronized void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            attached = false;
        }
    }

    private static int createTexture(int target) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    private static void deleteTexture(int texture) {
        if (texture >= 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }
}
