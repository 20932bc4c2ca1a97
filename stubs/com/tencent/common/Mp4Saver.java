// Stand-in for the common library's Mp4Saver: records one segment of a performance (from mBeginTime
// to mEndTime ms of the material) into its own MP4 file. Frames come in as RGBA (or NV21) byte
// arrays with their timestamps and are encoded to H.264 by android.media.MediaCodec and written by
// MediaMuxer; stop() finishes the file and tells the listener on the main thread.
package com.tencent.common;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Mp4Saver {
    private static final String TAG = "Mp4Saver";

    public interface OnStopRecordCompleteListener {
        void onStopRecordComplete();
    }

    public final int mID;
    public final int mIndex;
    public final int mBeginTime;
    public final int mEndTime;
    public final boolean mNeedPlaceHolder;
    public final String mSavePath;
    public int mLastRecordTimeStamp;

    private Mp4SaverParam param;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private int track = -1;
    private boolean muxing;
    private long lastPtsUs = -1;
    private byte[] nv12;
    private OnStopRecordCompleteListener errorListener;
    private Handler callbackHandler = new Handler(Looper.getMainLooper());

    /** begin and end are in seconds of the material; the file goes into saveDir. */
    public Mp4Saver(int id, float begin, float end, String saveDir, boolean needPlaceHolder) {
        mID = id;
        mIndex = id;
        mBeginTime = Math.round(begin * 1000);
        mEndTime = Math.round(end * 1000);
        mNeedPlaceHolder = needPlaceHolder;
        mSavePath = new File(saveDir, "segment_" + id + "_" + mBeginTime + "_" + mEndTime + ".mp4").getAbsolutePath();
    }

    /**
     * Opens the encoder and the output file. errorListener, if given, is told when encoding fails;
     * callbackLooper, if given, runs the listeners instead of the main thread.
     */
    public synchronized boolean start(Mp4SaverParam param, OnStopRecordCompleteListener errorListener, Looper callbackLooper) {
        if (encoder != null) {
            return true;
        }
        this.param = param != null ? param : new Mp4SaverParam();
        if (this.param.outputPath == null) {
            this.param.outputPath = mSavePath;
        }
        this.errorListener = errorListener;
        if (callbackLooper != null) {
            callbackHandler = new Handler(callbackLooper);
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.param.videoWidth, this.param.videoHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, this.param.videoBitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, this.param.videoFrameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            muxer = new MediaMuxer(this.param.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start encoder", e);
            release();
            notifyListener(errorListener);
            return false;
        }
    }

    /** Encodes one frame shown from previousTimestamp to timestamp (ms of the material). */
    public synchronized void encodeVideo(int previousTimestamp, int timestamp, byte[] data, int length) {
        if (encoder == null && !start(null, null, null)) {
            return;
        }
        int width = param.videoWidth;
        int height = param.videoHeight;
        if (nv12 == null) {
            nv12 = new byte[width * height * 3 / 2];
        }
        if (length >= width * height * 4) {
            rgbaToNv12(data, width, height, nv12);
        } else if (length >= width * height * 3 / 2) {
            nv21ToNv12(data, width, height, nv12);
        } else {
            return;
        }
        long ptsUs = Math.max(0, (long) (timestamp - mBeginTime) * 1000L);
        if (ptsUs <= lastPtsUs) {
            ptsUs = lastPtsUs + 1000;
        }
        lastPtsUs = ptsUs;
        try {
            int index = encoder.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer in = encoder.getInputBuffer(index);
                in.clear();
                in.put(nv12, 0, Math.min(nv12.length, in.remaining()));
                encoder.queueInputBuffer(index, 0, nv12.length, ptsUs, 0);
            }
            drain(false);
        } catch (RuntimeException e) {
            Log.e(TAG, "encoding failed", e);
            release();
            notifyListener(errorListener);
        }
    }

    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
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

    /** Finishes the file; listener (may be null) is told on the callback thread afterwards. */
    public synchronized void stop(OnStopRecordCompleteListener listener) {
        if (encoder != null) {
            try {
                int index = encoder.dequeueInputBuffer(10000);
                if (index >= 0) {
                    encoder.queueInputBuffer(index, 0, 0, Math.max(0, lastPtsUs + 1000), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                drain(true);
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot finish " + mSavePath, e);
            }
            release();
        }
        notifyListener(listener);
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
        track = -1;
    }

    private void notifyListener(final OnStopRecordCompleteListener listener) {
        if (listener == null) {
            return;
        }
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopRecordComplete();
            }
        });
    }

    static void rgbaToNv12(byte[] rgba, int width, int height, byte[] out) {
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                out[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = frame + (y / 2) * width + x;
                    out[uv] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[uv + 1] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    static void nv21ToNv12(byte[] nv21, int width, int height, byte[] out) {
        int frame = width * height;
        System.arraycopy(nv21, 0, out, 0, frame);
        for (int i = frame; i + 1 < frame * 3 / 2; i += 2) {
            out[i] = nv21[i + 1];
            out[i + 1] = nv21[i];
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    @Override
    public String toString() {
        return "Mp4Saver{id=" + mID + ", " + mBeginTime + "-" + mEndTime + "ms, placeHolder=" + mNeedPlaceHolder + ", path=" + mSavePath + "}";
    }
}
