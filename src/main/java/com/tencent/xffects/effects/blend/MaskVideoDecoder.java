/*
 * Decodes mask videos with MediaExtractor and MediaCodec and renders the chosen frames onto a
 * Surface built from the given SurfaceTexture. One extractor per path is kept in extractors and
 * reused, while a single codec serves the current path and is rebuilt when refreshMask switches
 * paths. refreshMask maps the requested time into the video by a modulo over its duration, rewinds
 * when the time goes backwards, and decodes forward until a frame at or after that time is
 * rendered. Times are kept in milliseconds and converted to microseconds for the extractor;
 * resetSurface swaps the output surface, and release frees everything.
 */
package com.tencent.xffects.effects.blend;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.utils.EffectLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@TargetApi(18)
public class MaskVideoDecoder {
    private static final String TAG_OWNER = BlendVideoDecodeThread.class.getSimpleName();
    private static final String TAG = MaskVideoDecoder.class.getSimpleName();
    private int videoWidth;
    private int videoHeight;
    private MediaExtractor extractor;
    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private long duration;
    /**
     * position and lastTimeMs hold milliseconds, like duration; -1 means nothing has been decoded
     * yet.
     */
    private long position = -1;
    private long lastTimeMs = -1;
    private MediaCodec.BufferInfo bufferInfo;

    /**
     * Sentinel string, so the first refreshMask with a real path takes the switch branch and
     * configures a codec.
     */
    private String currentPath = "null";

    /**
     * Keyed by mask path; each path is opened at most once and released together in release.
     */
    private HashMap<String, MediaExtractor> extractors;
    private Surface surface;
    /**
     * Set only by resetSurface, so the next refreshMask moves the extractor to the requested
     * position for the rebuilt codec.
     */
    private boolean needSeek;
    /**
     * Once end of stream has been queued, no more input is fed until resetPlayback or
     * configureDecoder clears it.
     */
    private boolean inputEos;

    public MaskVideoDecoder(SurfaceTexture surfaceTexture) {
        this.lastTimeMs = -1;
        this.position = -1;
        this.inputEos = false;
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.currentPath = "null";
        this.extractors = new HashMap<String, MediaExtractor>();
        // With a null surfaceTexture, surface stays null and refreshMask throws until resetSurface
        // supplies one.
        if (surfaceTexture != null) {
            this.surface = new Surface(surfaceTexture);
        }

    }

    public void addVideo(String path) {
        // A duplicate path is ignored; if opening fails, the error is logged and the path is not
        // stored, so refreshMask tries to open it again.
        if (!extractors.containsKey(path)) {
            try {
                MediaExtractor extractor1 = new MediaExtractor();
                setDataSource(extractor1, path);
                extractors.put(path, extractor1);
            } catch (Exception e) {
                EffectLogger.logException(TAG, "addVideo error: ", e);
            }
        }
    }

    public void resetSurface(SurfaceTexture surfaceTexture) {
        boolean error = false;
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
        } catch (Exception e) {
            EffectLogger.logException(TAG, "decode stop error: ", e);
            error = true;
        }

        try {
            if (surface != null) {
                surface.release();
            }
        } catch (Exception e) {
            EffectLogger.logException(TAG, "surface release error: ", e);
            error = true;
        }

        // The new Surface and codec are built only if stopping the old codec and releasing the old
        // surface both succeeded.
        if (!error) {
            surface = new Surface(surfaceTexture);
            try {
                if (extractor != null) {
                    configureDecoder();
                }
            } catch (Exception e) {
                EffectLogger.logException(TAG, "prepare error: ", e);
            }
            needSeek = true;
        }
    }

    public void refreshMask(String path, long timeMs) {
        if (surface == null) {
            throw new RuntimeException("You haven't set surfaceTexture?!");
        }

        // On a path change the old codec is torn down and rebuilt for the new extractor; if that
        // fails, the call returns before currentPath changes, so the next call retries.
        if (!path.equals(currentPath)) {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }

            try {
                if (!extractors.containsKey(path)) {
                    MediaExtractor extractor1 = new MediaExtractor();
                    setDataSource(extractor1, path);
                    extractors.put(path, extractor1);
                }
                extractor = extractors.get(path);
                configureDecoder();
            } catch (Exception e) {
                EffectLogger.logException(TAG, "prepare in refreshMask error: ", e);
                return;
            }
            currentPath = path;
            // Rewinds the reused extractor to its start and clears position, so decoding for the
            // new path starts from the beginning.
            resetPlayback();
        }

        // the mask video loops over the requested time
        long newPosition = timeMs % duration;
        // The time went backwards, through a loop wrap or a seek; for example, position 1900 and a
        // new position of 100 rewind to the start and decode forward again.
        if (newPosition < position) {
            resetPlayback();
        }
        if (needSeek) {
            // seekTo takes microseconds, hence the factor of 1000; SEEK_TO_PREVIOUS_SYNC lands on
            // the key frame at or before that time.
            extractor.seekTo(newPosition * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            needSeek = false;
        }
        position = newPosition;
        // Decodes only once the request reaches the last rendered frame: if that frame was at 533
        // ms, a request for 520 keeps it on screen, while 540 decodes on.
        if (position >= lastTimeMs) {
            try {
                decodeNext(position);
            } catch (Exception e) {
                EffectLogger.logException(TAG, "decodeNext error: ", e);
            }
        }
    }

    private void setDataSource(MediaExtractor extractor1, String path) throws IOException {
        // Asset paths are opened through the app's asset manager as a file descriptor range, which
        // is closed in finally once the extractor holds it.
        if (path.startsWith("assets://")) {
            String assetPath = path.substring("assets://".length());
            AssetFileDescriptor afd = AppContext.getContext().getAssets().openFd(assetPath);
            try {
                extractor1.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
        } else {
            extractor1.setDataSource(path);
        }
    }

    private void configureDecoder() throws IOException {
        // Takes the first video track; its duration is converted from microseconds to
        // milliseconds, and if no video track exists, codec stays null and only an error is
        // logged.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                extractor.selectTrack(i);
                EffectLogger.logInfo(TAG, "extractor video track selected");
                videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                duration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                EffectLogger.logInfo(TAG, "width = " + videoWidth + ", height = " + videoHeight + ", mDuration = " + duration);
                codec = MediaCodec.createDecoderByType(mime);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                codec.configure(format, surface, null, 0);
                break;
            }
        }

        if (codec == null) {
            EffectLogger.logError(TAG, "Can't find video info!");
        } else {
            codec.start();
            inputBuffers = codec.getInputBuffers();
            inputEos = false;
        }
    }

    // decodes until a frame at or after timeMs is rendered to the surface
    private int decodeNext(long timeMs) {
        // Each pass feeds at most one sample, waiting up to 10 ms for an input buffer, then polls
        // output for up to 10 ms; for frames at 0, 33 and 66 ms and a request for 50, frames 0 and
        // 33 are dropped, 66 is rendered and lastTimeMs becomes 66.
        int times = 0;
        // Thread.interrupted also clears the interrupt flag; an interrupted caller gets 0 without
        // a new frame.
        while (!Thread.interrupted()) {
            if (!inputEos) {
                int inputIndex = codec.dequeueInputBuffer(10000l);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputIndex];
                    int chunkSize = extractor.readSampleData(inputBuffer, 0);
                    if (chunkSize < 0) {
                        EffectLogger.logInfo(TAG, "extractor read sample to EOS");
                        // An empty buffer flagged end of stream tells the codec that no more
                        // samples follow.
                        codec.queueInputBuffer(inputIndex, 0, 0, 0l, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEos = true;
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, chunkSize, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }

            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000l);
            // End of stream on the output ends the call without rendering anything new.
            if (outputIndex >= 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return 0;
            } else if (outputIndex < 0) {
                switch (outputIndex) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        // times is never reset within a call, so more than ten try-again polls in
                        // total end it with -1.
                        if (++times > 10) {
                            EffectLogger.logError(TAG, "dequeueOutputBuffer timed out! eos = " + inputEos);
                            return -1;
                        }
                        break;
                }
            } else {
                if (bufferInfo.presentationTimeUs / 1000 >= timeMs) {
                    // true renders the buffer to the surface, which triggers the SurfaceTexture
                    // frame callback; earlier frames are released with false and never shown.
                    codec.releaseOutputBuffer(outputIndex, true);
                    lastTimeMs = bufferInfo.presentationTimeUs / 1000;
                    return 0;
                }
                codec.releaseOutputBuffer(outputIndex, false);
            }
        }
        return 0;
    }


    /**
     * Flushing drops buffers already queued in the codec, the extractor returns to time 0, and the
     * -1 markers let the next request decode from there.
     */
    private void resetPlayback() {
        if (codec != null) {
            try {
                codec.flush();
            } catch (Exception e) {
                EffectLogger.logException(TAG, "decoder flush error", e);
            }
        }
        if (extractor != null) {
            extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        inputEos = false;
        lastTimeMs = -1;
        position = -1;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void release() {
        // Frees the output surface, every cached extractor and the codec, in that order.
        if (surface != null) {
            surface.release();
        }
        for (Map.Entry<String, MediaExtractor> stringMediaExtractorEntry : extractors.entrySet()) {
            MediaExtractor mediaExtractor = stringMediaExtractorEntry.getValue();
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
        }
        extractors = null;
        if (codec != null) {
            codec.stop();
            codec.release();
            EffectLogger.logDebug(TAG, "taa decoder stop and release");
            codec = null;
        }
    }
}
