/*
 * A preview view that drives CameraPreviewFilter, which serves both as the base class's
 * filterManager and as videoFilter. Each operation wraps its arguments in a small Runnable and
 * queues it onto the GL thread, and it calls requestRender where a redraw is wanted, since the
 * view renders only when dirty; the tasks run in queue order. Frames come from the filter's
 * SurfaceTexture, or from a PileMp4Decoder through decodeUntil and pushFrame. The capture tasks
 * read them back to a PreviewListener, and they go to a recorder through RenderSrfTex once
 * startRecording has set one up.
 */
package com.tencent.oscar.module.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.tencent.common.PileMp4Decoder;
import com.tencent.karaoke.common.media.mediacodec.MyRecorder;
import com.tencent.karaoke.common.media.mediacodec.RenderSrfTex;
import com.tencent.oscar.base.utils.BitmapUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VideoPreview_40 extends GLCameraPreview {
    private static String TAG = VideoPreview_40.class.getSimpleName();
    private PileMp4Decoder decoder = null;
    /**
     * Reused across decodeUntil calls until it is handed to pushFrame. It is then nulled and
     * allocated again on the next call, because the queued BytesTask still holds the array.
     */
    private byte[] frameBuffer = new byte[921600];
    /**
     * Decoder position in ms, advanced by 40 for each decoded frame; reset() sets it back to 0.
     */
    private int frameTimeMs = 0;
    RenderSrfTex renderer;
    CameraPreviewFilter videoFilter = null;

    public VideoPreview_40(Context context) {
        super(context);
        // A single object fills both references, so the base class's filter switching and the
        // tasks here act on the same filter.
        this.filterManager = this.videoFilter = new CameraPreviewFilter();
    }

    public VideoPreview_40(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.filterManager = this.videoFilter = new CameraPreviewFilter();
    }

    public void setDefaultAspectRatio() {
        videoFilter.setDefaultAspectRatio();
    }

    public void setAspectRatio(int width, int height) {
        videoFilter.setAspectRatio(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
    }

    public void drawFrame() {
        // There is no requestRender here: DrawTask calls renderer.draw() itself rather than going
        // through onDrawFrame.
        queueEvent(new DrawTask(this));
    }

    /**
     * Shows the newest camera image at width x height.
     */
    public void drawFrame(int width, int height) {
        switchFilter(width, height);
    }

    /**
     * Latches the newest camera image without showing it, as after a camera switch, when the
     * first frames still have the old size.
     */
    public void skipFrame() {
        // Uses the surface size stored by onSurfaceChanged and, unlike switchFilter, neither
        // enables filtering nor requests a render.
        queueEvent(new ResizeTask(this, this.previewWidth, this.previewHeight));
    }

    /**
     * Hands the frame shown last to the recorder, if one is set.
     */
    public void captureFrame() {
        drawFrame();
    }

    public SurfaceTexture getInputSurfaceTexture() {
        return videoFilter.getSurfaceTexture();
    }

    public void resetDecoder() {
        decoder.reset();
    }

    public void decodeUntil(int timeMs) {
        boolean decoded = false;
        if (this.frameBuffer == null) {
            this.frameBuffer = new byte[921600];
        }
        // Decodes until frameTimeMs - 20 reaches timeMs. From frameTimeMs 0 with timeMs 100, it
        // reads three frames at 0, 40 and 80 and leaves frameTimeMs at 120; a second call with 100
        // then reads none. Each read overwrites the same buffer, so only the last frame is kept.
        while (timeMs > this.frameTimeMs - 20) {
            // A negative result means the decoder has run out, so it is reset and read again,
            // which loops playback to the start.
            if (decoder.getFrame(this.frameBuffer) < 0) {
                decoder.reset();
                decoder.getFrame(this.frameBuffer);
            }
            this.frameTimeMs += 40;
            decoded = true;
        }

        // Only a freshly decoded frame is pushed; after the hand-off the array belongs to the
        // queued BytesTask.
        if (decoded && frameBuffer != null) {
            pushFrame(this.frameBuffer, 480, 480);
            this.frameBuffer = null;
        }
    }

    public void captureFrame(int frameIndex, int dataSourceTimeMs, int audioSampleTimeMs, int width, int height) {
        // From the next render on, onDrawFrame routes frames through the filter instead of
        // clearing to black.
        this.filterEnabled = true;
        // A negative frameIndex only refreshes the preview texture, with no capture. width and
        // height size the texture, while dataSourceTimeMs and audioSampleTimeMs go to onFrameData.
        queueEvent(new FrameCaptureTask(this, width, height, frameIndex >= 0, frameIndex, dataSourceTimeMs, audioSampleTimeMs));
        requestRender();
    }

    public void captureFrameAt(int timeMs, int width, int height) {
        this.filterEnabled = true;
        // When a frame was decoded, its upload is queued ahead of the FrameReadTask below, so the
        // read runs after it.
        decodeUntil(timeMs);
        queueEvent(new FrameReadTask(this, width, height, timeMs));
        requestRender();
    }

    public void releaseFilter() {
        queueEvent(new ReleaseTask(this));
    }

    public void switchFilter(int width, int height) {
        this.filterEnabled = true;
        queueEvent(new ResizeTask(this, width, height));
        requestRender();
    }

    public void startRecording(MyRecorder rec, int width, int height) {
        // No render is requested. A null recorder makes the task clear renderer, after which
        // DrawTask draws nothing.
        queueEvent(new RenderInitTask(this, rec, width, height));
    }

    public void setOverlay(Bitmap bitmap) {
        queueEvent(new BitmapTask(this, bitmap));
        requestRender();
    }

    public void pushFrame(byte[] bytes, int width, int height) {
        queueEvent(new BytesTask(this, bytes, width, height));
        requestRender();
    }

    public void setPileMp4Decoder(PileMp4Decoder pileMp4Decoder) {
        if (this.decoder != null) {
            this.decoder.release();
        }
        this.decoder = pileMp4Decoder;
    }

    public void reset() {
        Bitmap bitmap = BitmapUtils.rotateAndMirror(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888), 180, false);
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        pushFrame(null, 480, 480);
        // With the position back at 0 and the decoder released, the next decodeUntil needs a new
        // decoder from setPileMp4Decoder and starts from 0.
        this.frameTimeMs = 0;
        if (this.decoder != null) {
            this.decoder.release();
            this.decoder = null;
        }
    }

    public void dropReadFrame() {
        if (this.videoFilter != null) {
            this.videoFilter.dropReadFrame();
        }
    }

    public void releaseSurfaceTexture() {
        if (this.videoFilter != null) {
            this.videoFilter.releaseSurfaceTexture();
        }
    }
}
