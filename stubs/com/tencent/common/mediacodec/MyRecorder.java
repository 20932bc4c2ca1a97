// Stand-in for the common library's surface recorder: an H.264 encoder (android.media.MediaCodec)
// that takes frames drawn with GL onto its input surface and writes them to an MP4 file
// (MediaMuxer). prepareEncoder() opens it, drainEncoder() moves encoded frames to the file, stop()
// finishes the file.
package com.tencent.common.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MyRecorder {
    private static final String TAG = "MyRecorder";

    protected final int width;
    protected final int height;
    protected final String outputPath;
    private MediaCodec encoder;
    private Surface inputSurface;
    private MediaMuxer muxer;
    private int track = -1;
    private boolean muxing;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public MyRecorder(int width, int height, String outputPath) {
        // the encoder wants even sizes
        this.width = width & ~1;
        this.height = height & ~1;
        this.outputPath = outputPath;
    }

    public synchronized boolean prepareEncoder() {
        if (encoder != null) {
            return true;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 4 * width * height);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = encoder.createInputSurface();
            encoder.start();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open encoder for " + outputPath, e);
            release();
            return false;
        }
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Writes what the encoder has produced; with endOfStream, waits for the last frame. */
    public synchronized void drainEncoder(boolean endOfStream) {
        if (encoder == null) {
            return;
        }
        if (endOfStream) {
            encoder.signalEndOfInputStream();
        }
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxing = true;
            } else if (index >= 0) {
                ByteBuffer out = encoder.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxing) {
                    out.position(info.offset);
                    out.limit(info.offset + info.size);
                    muxer.writeSampleData(track, out, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Finishes the file. The input surface stays until releaseInputSurface(). */
    public synchronized void stop() {
        if (encoder == null) {
            return;
        }
        try {
            drainEncoder(true);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot finish " + outputPath, e);
        }
        release();
    }

    public synchronized void releaseInputSurface() {
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    private void release() {
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (RuntimeException ignored) {
            }
            encoder.release();
            encoder = null;
        }
        if (muxer != null) {
            try {
                if (muxing) {
                    muxer.stop();
                }
            } catch (RuntimeException ignored) {
            }
            muxer.release();
            muxer = null;
        }
        muxing = false;
    }
}
