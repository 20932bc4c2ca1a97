/*
 * Blends each video frame with a frame from a mask video, choosing the mask and blend mode from a
 * run of BlendModeFilter time spans. onInit creates two GL textures: an external OES texture
 * behind a SurfaceTexture that MaskVideoDecoder renders into, and a mask texture that blendFilter
 * samples as its second input. On each frame, renderFilter finds the span covering the effect time
 * and asks the decoder for that span's mask at the next recorded timestamp. It then latches any
 * new frame under frameLock, copies it through glslFilter and returns blendFilter set to the
 * span's mode. FrameListener sets the shared frame flags under the same lock, and onInit must run
 * before renderFilter.
 */
package com.tencent.xffects.effects.blend;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.TextureParam;
import com.tencent.filter.SurfaceTextureFilter;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.effects.filters.MaskBlendFilter;
import com.tencent.xffects.utils.EffectLogger;
import com.tencent.xffects.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class BlendMaskFilter extends TimedAction {

    /**
     * Spans kept in order of begin without overlap, because addBlendFilter only appends a span
     * starting at or after the current end.
     */
    private final ArrayList<BlendModeFilter> blendFilters = new ArrayList<>();
    private MaskBlendFilter blendFilter;
    /**
     * Index 0 is the mask texture and index 1 is the external OES texture the decoder's frames
     * land in.
     */
    private final int[] textures = new int[2];

    private MaskVideoDecoder decoder;
    /**
     * Cycled by nextTimestamp; timestampIndex counts calls and is wrapped by a modulo, not reset,
     * except in seekDecoder.
     */
    private List<Long> timestamps;
    private int timestampIndex;

    private Frame maskFrame = new Frame();
    private final float[] transformMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private SurfaceTextureFilter glslFilter;

    /**
     * Guards frameAvailable and waitingForFirstFrame, which FrameListener writes when a decoded
     * frame arrives and renderFilter reads and clears.
     */
    final Object frameLock = new Object();
    boolean frameAvailable;

    boolean waitingForFirstFrame = true;

    {
        // With end at -1, any first span starting at -1 or later is accepted, and its begin
        // becomes the action's begin.
        begin = -1;
        end = -1;
    }


    // accepts only filters that start at or after the current end
    public boolean addBlendFilter(BlendModeFilter blendModeFilter) {
        // For example, [0,1000] then [1000,2000] are both accepted, but a later [1500,2500]
        // returns false and leaves begin, end and the list untouched.
        if (blendModeFilter.begin >= end) {
            if (blendFilters.isEmpty()) {
                begin = blendModeFilter.begin;
            }
            blendFilters.add(blendModeFilter);
            // end follows the last span, so the action covers from the first begin to the last
            // end, gaps between spans included.
            end = blendModeFilter.end;
            return true;
        }
        return false;
    }

    private int getMaskTexture() {
        return this.textures[0];
    }

    private int getExternalTexture() {
        return this.textures[1];
    }

    @Override
    protected TimedAction newInstance() {
        BlendMaskFilter blendMaskFilter = new BlendMaskFilter();
        // Each span is added as its copy() result rather than shared, so enabled flags on the
        // clone are independent; GL objects and the decoder are not carried over and come from the
        // clone's own onInit.
        for (BlendModeFilter blendFilter : blendFilters) {
            blendMaskFilter.blendFilters.add((BlendModeFilter) blendFilter.copy());
        }
        blendMaskFilter.begin = this.begin;
        blendMaskFilter.end = this.end;
        return blendMaskFilter;
    }

    @Override
    protected void onInit(Bundle bundle) {
        GLES20.glGenTextures(textures.length, textures, 0);
        // The external texture must be bound as GL_TEXTURE_EXTERNAL_OES before its filters are
        // set, since decoder output reaches it through a SurfaceTexture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getExternalTexture());
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        glslFilter = new SurfaceTextureFilter();
        glslFilter.ApplyGLSLFilter();

        surfaceTexture = new SurfaceTexture(getExternalTexture());
        // The listener only flips flags under frameLock; the texture itself is latched later on
        // the render side in renderFilter.
        surfaceTexture.setOnFrameAvailableListener(new FrameListener(this));


        this.blendFilter = new MaskBlendFilter();
        // Binds the mask texture to texture unit 1 under the sampler name inputImageTexture2, so
        // blendFilter reads it alongside the frame being processed.
        this.blendFilter.addParam(new TextureParam("inputImageTexture2", getMaskTexture(), GLES20.GL_TEXTURE1));
        this.blendFilter.setBlendMode(0);
        this.blendFilter.ApplyGLSLFilter(false, 0F, 0F);

        String videoPath = this.videoPath;
        // Must come after surfaceTexture exists, because the decoder builds its output Surface
        // from it.
        createMaskDecoder(videoPath);
    }

    private void createMaskDecoder(String videoPath) {
        long startTimeMs = SystemClock.uptimeMillis();

        // With no spans, decoder stays null and renderFilter returns null on every frame.
        if (!blendFilters.isEmpty()) {
            decoder = new MaskVideoDecoder(surfaceTexture);
            for (BlendModeFilter filter : blendFilters) {
                // Registers every span's mask up front so each extractor is opened once, before
                // rendering starts.
                decoder.addVideo(filter.getMaskPath());
            }
            timestamps = new ArrayList<>(800);
            String maskPath = this.blendFilters.get(0).getMaskPath();


            ListUtil.readTimestamps(videoPath, timestamps);
            timestampIndex = 0;
            // Primes the first span's mask with the first timestamp, which leaves timestampIndex
            // at 1.
            decoder.refreshMask(maskPath, nextTimestamp());
            EffectLogger.logInfo(logTag, "createMaskVideoDecoder cost " + (SystemClock.uptimeMillis() - startTimeMs));
        }
    }

    /**
     * Returns 0 when no timestamps were read; otherwise walks the list and wraps, so with three
     * entries successive calls give t0, t1, t2, t0.
     */
    private long nextTimestamp() {
        if (timestamps == null || timestamps.size() <= 0) {
            return 0L;
        }
        return timestamps.get(timestampIndex++ % timestamps.size());
    }


    @Override
    protected void onRelease() {
        // The decoder goes first; its release also frees the Surface that wraps surfaceTexture,
        // which is released next.
        releaseDecoder();

        blendFilter.ClearGLSL();

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        GLES20.glDeleteTextures(textures.length, textures, 0);
        if (glslFilter != null) {
            glslFilter.ClearGLSL();
        }
        maskFrame.clear();
    }

    private void releaseDecoder() {
        if (decoder != null) {
            try {
                decoder.release();
            } catch (Exception e) {
                EffectLogger.logException(logTag, "clear blend mask video decoder error: ", e);
            }
        }
    }

    private void skipFrame() {

    }

    private void seekDecoder(long pastTime, boolean clip) {
        // Runs only after at least one frame has drawn a timestamp beyond the priming one; it
        // restarts the timestamp list at its first entry and reloads the mask of the span covering
        // pastTime.
        if (timestampIndex > 1 && decoder != null) {
            timestampIndex = 0;
            BlendModeFilter blendFilter = findBlendFilter(pastTime, clip);
            if (blendFilter != null) {
                decoder.refreshMask(blendFilter.getMaskPath(), nextTimestamp());
            }
        }
    }

    private int getDecoderWidth() {
        return decoder == null ? 0 : decoder.getVideoWidth();
    }

    private int getDecoderHeight() {
        return decoder == null ? 0 : decoder.getVideoHeight();
    }

    @Override
    protected void onActiveChanged(long effectTimeMs, boolean active, boolean wasActive) {
        if (active) {
            // wasActive is passed as clip, so a span that was already active is only matched if it
            // is enabled.
            seekDecoder(effectTimeMs, wasActive);
        } else {
            skipFrame();
        }
    }

    @Override
    public BaseFilter renderFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        // Returns before nextTimestamp, so frames at time zero or earlier do not advance the
        // timestamp list.
        if (effectTimeMs <= 0) {
            return null;
        }
        // Drawn before any span lookup, so the index moves once per rendered frame even when no
        // span matches.
        long timestamp = nextTimestamp();

        // Width and height stay 0 until configureDecoder has found a video track, which keeps this
        // branch closed until the mask video is usable.
        if (decoder != null && getDecoderWidth() > 0 && getDecoderHeight() > 0) {

            // A cycle time unlike totalTimeMs counts as clipped, which skips disabled spans.
            BlendModeFilter blendModeFilter = findBlendFilter(effectTimeMs, effectTimeMs != totalTimeMs);
            if (blendModeFilter != null) {
                decoder.refreshMask(blendModeFilter.getMaskPath(), timestamp);

                synchronized (frameLock) {
                    if (frameAvailable) {
                        frameAvailable = false;
                        // Latches the newest decoded frame into the external texture; its
                        // transform matrix is handed to glslFilter so the copy is oriented
                        // correctly.
                        surfaceTexture.updateTexImage();

                        surfaceTexture.getTransformMatrix(transformMatrix);
                        glslFilter.nativeUpdateMatrix(transformMatrix);
                    }
                    // nothing to blend until the first mask frame has arrived
                    if (waitingForFirstFrame) {
                        return null;
                    }
                }

                // glslFilter draws the latched external frame at the decoder's size, handing it
                // the mask texture id that blendFilter samples on unit 1.
                maskFrame.clear();
                glslFilter.RenderProcess(getExternalTexture(), getDecoderWidth(), getDecoderHeight(), getMaskTexture(), 0.0, maskFrame);
                // The mode is set per frame because consecutive spans can use different modes with
                // the same blendFilter.
                blendFilter.setBlendMode(blendModeFilter.getBlendMode());
                return blendFilter;
            }
        }

        return null;
    }


    private BlendModeFilter findBlendFilter(long originTime, boolean clip) {
        for (BlendModeFilter blendFilter : blendFilters) {
            // Bounds are exclusive on both ends: for a span [1000,2000], time 1000 matches nothing
            // and 1500 matches; the first matching span in list order wins.
            if (originTime > blendFilter.begin && originTime < blendFilter.end) {
                if (!clip || blendFilter.isEnabled()) {
                    return blendFilter;
                }
            }

        }
        return null;
    }


    @Override
    protected void onFrameEnd() {
        // Clears blendFilter's next-filter link once the frame is done.
        blendFilter.setNextFilter(null, null);
    }

    @Override
    public String toString() {
        // Produces text such as "{(0, 2000)[0, 1000][1000, 2000]}  ", the overall range followed
        // by each span, with two trailing spaces.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("(").append(begin).append(", ").append(end).append(")");
        for (BlendModeFilter blendFilter : blendFilters) {
            sb.append("[");
            if (blendFilter == null) {
                sb.append("null");
            } else {
                sb.append(blendFilter.begin).append(", ").append(blendFilter.end);
            }
            sb.append("]");
        }
        sb.append("}  ");
        return sb.toString();
    }
}
