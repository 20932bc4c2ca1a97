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

/**
 * filterManager and videoFilter point to the same CameraPreviewFilter. All GL work goes through
 * queueEvent, so it runs in order on the GL thread.
 */
public class VideoPreview_40 extends GLCameraPreview {
    private static String TAG = VideoPreview_40.class.getSimpleName();
    private PileMp4Decoder decoder = null;
    private byte[] frameBuffer = new byte[921600];
    /**
     * Timestamp of the next frame to decode, advancing 40 ms per decoded frame.
     */
    private int frameTimeMs = 0;
    RenderSrfTex renderer;
    CameraPreviewFilter videoFilter = null;

    public VideoPreview_40(Context paramContext) {
        super(paramContext);
        this.filterManager = this.videoFilter = new CameraPreviewFilter();
    }

    public VideoPreview_40(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.filterManager = this.videoFilter = new CameraPreviewFilter();
    }

    public void setDefaultAspectRatio() {
        videoFilter.setDefaultAspectRatio();
    }

    public void setAspectRatio(int width, int height) {
        videoFilter.setAspectRatio(width, height);
    }

    @Override
    public void onDrawFrame(GL10 paramGL10) {
        super.onDrawFrame(paramGL10);
    }

    public void drawFrame() {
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

    public void decodeUntil(int paramInt) {
        boolean flag = false;
        if (this.frameBuffer == null) {
            this.frameBuffer = new byte[921600];
        }
        // Decodes until the frame time is within 20 ms of the target. Example: target 100 from 0
        // decodes three frames and leaves frameTimeMs at 120. When the decoder runs out it is
        // reset and reads again from the start.
        while (paramInt > this.frameTimeMs - 20) {
            if (decoder.getFrame(this.frameBuffer) < 0) {
                decoder.reset();
                decoder.getFrame(this.frameBuffer);
            }
            this.frameTimeMs += 40;
            flag = true;
        }

        // Only the last decoded frame is uploaded, and only if at least one frame was decoded.
        if (flag && frameBuffer != null) {
            pushFrame(this.frameBuffer, 480, 480);
            this.frameBuffer = null;
        }
    }

    public void captureFrame(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
        this.filterEnabled = true;
        // A negative paramInt1 only refreshes the preview texture, with no capture. paramInt4 and
        // paramInt5 size the texture, while paramInt2 and paramInt3 are passed to onFrameData.
        queueEvent(new FrameCaptureTask(this, paramInt4, paramInt5, paramInt1 >= 0, paramInt1, paramInt2, paramInt3));
        requestRender();
    }

    public void captureFrameAt(int paramInt1, int paramInt2, int paramInt3) {
        this.filterEnabled = true;
        // Decoding happens on the calling thread before the read is queued, so the uploaded frame
        // is read back.
        decodeUntil(paramInt1);
        queueEvent(new FrameReadTask(this, paramInt2, paramInt3, paramInt1));
        requestRender();
    }

    public void releaseFilter() {
        queueEvent(new ReleaseTask(this));
    }

    public void switchFilter(int paramInt1, int paramInt2) {
        this.filterEnabled = true;
        queueEvent(new ResizeTask(this, paramInt1, paramInt2));
        requestRender();
    }

    public void startRecording(MyRecorder rec, int paramInt1, int paramInt2) {
        queueEvent(new RenderInitTask(this, rec, paramInt1, paramInt2));
    }

    public void setOverlay(Bitmap paramBitmap) {
        queueEvent(new BitmapTask(this, paramBitmap));
        requestRender();
    }

    public void pushFrame(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
        queueEvent(new BytesTask(this, paramArrayOfByte, paramInt1, paramInt2));
        requestRender();
    }

    public void setPileMp4Decoder(PileMp4Decoder pileMp4Decoder) {
        // The previous decoder is released before it is replaced.
        if (this.decoder != null) {
            this.decoder.release();
        }
        this.decoder = pileMp4Decoder;
    }

    public void reset() {
        Bitmap localBitmap = BitmapUtils.rotateAndMirror(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888), 180, false);
        ByteBuffer localByteBuffer = ByteBuffer.allocate(localBitmap.getByteCount());
        localBitmap.copyPixelsToBuffer(localByteBuffer);
        // Uploads a null frame and rewinds the frame clock; the decoder is released and must be
        // set again before decodeUntil.
        pushFrame(null, 480, 480);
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
