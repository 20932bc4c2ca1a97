// Part of the common media library stand-in: the MP4 work its callers need, done with the
// platform's android.media classes. MediaExtractor reads the samples of the inputs and MediaMuxer
// writes them out again with new times (concatenating files, closing pauses, changing speed,
// joining a video with an audio track); MediaCodec encodes 16-bit PCM to AAC. Results are 0 on
// success and negative on failure, as the callers test them.
package com.tencent.common;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class MediaTools {
    private static final String TAG = "MediaTools";

    public static final int OK = 0;
    public static final int ERROR_INPUT = -1;
    public static final int ERROR_IO = -2;
    public static final int ERROR_CODEC = -3;

    public static final int PCM_SAMPLE_RATE = 44100;
    public static final int PCM_CHANNELS = 1;

    private static final int BUFFER_SIZE = 2 * 1024 * 1024;

    private MediaTools() {
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes the video (and audio, if the first input has it) tracks of the inputs one after the
     * other. With startsMs, input i starts at startsMs[i] ms instead of where the previous ended.
     */
    public static int concat(List<String> inputs, String output, int[] startsMs) {
        if (inputs == null || inputs.isEmpty() || output == null) {
            return ERROR_INPUT;
        }
        MediaMuxer muxer = null;
        try {
            MediaExtractor first = new MediaExtractor();
            first.setDataSource(inputs.get(0));
            int firstVideo = findTrack(first, "video/");
            int firstAudio = findTrack(first, "audio/");
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outVideo = firstVideo >= 0 ? muxer.addTrack(first.getTrackFormat(firstVideo)) : -1;
            int outAudio = firstAudio >= 0 ? muxer.addTrack(first.getTrackFormat(firstAudio)) : -1;
            first.release();
            if (outVideo < 0 && outAudio < 0) {
                return ERROR_INPUT;
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (int n = 0; n < inputs.size(); n++) {
                if (startsMs != null && n < startsMs.length) {
                    offsetUs = startsMs[n] * 1000L;
                }
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(inputs.get(n));
                long end = offsetUs;
                int video = findTrack(extractor, "video/");
                int audio = findTrack(extractor, "audio/");
                if (video >= 0 && outVideo >= 0) {
                    end = Math.max(end, copyTrack(extractor, video, muxer, outVideo, buffer, info, offsetUs, 1f, Long.MAX_VALUE));
                }
                if (audio >= 0 && outAudio >= 0) {
                    end = Math.max(end, copyTrack(extractor, audio, muxer, outAudio, buffer, info, offsetUs, 1f, Long.MAX_VALUE));
                }
                extractor.release();
                offsetUs = end;
            }
            return OK;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "concat failed", e);
            return ERROR_IO;
        } finally {
            releaseMuxer(muxer);
        }
    }

    // Copies one track, shifting times by offsetUs and dividing them by speed; stops at limitUs.
    // Returns the time just after the last sample written.
    private static long copyTrack(MediaExtractor extractor, int track, MediaMuxer muxer, int outTrack,
            ByteBuffer buffer, MediaCodec.BufferInfo info, long offsetUs, float speed, long limitUs) {
        extractor.selectTrack(track);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long last = offsetUs;
        long step = 0;
        while (true) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            long time = offsetUs + (long) (extractor.getSampleTime() / speed);
            if (time > limitUs) {
                break;
            }
            info.set(0, size, time, (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            muxer.writeSampleData(outTrack, buffer, info);
            step = time - last > 0 ? time - last : step;
            last = time;
            extractor.advance();
        }
        extractor.unselectTrack(track);
        return last + step;
    }

    /** Copies a recording, taking out pauses: a gap longer than four frames is cut to one frame. */
    public static int closeGaps(String input, String output) {
        MediaMuxer muxer = null;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(input);
            int video = findTrack(extractor, "video/");
            if (video < 0) {
                return ERROR_INPUT;
            }
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int out = muxer.addTrack(extractor.getTrackFormat(video));
            muxer.start();
            extractor.selectTrack(video);
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long frameUs = 40000;
            long previousIn = -1;
            long previousOut = 0;
            while (true) {
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                long in = extractor.getSampleTime();
                long outTime;
                if (previousIn < 0) {
                    outTime = 0;
                } else {
                    long delta = in - previousIn;
                    if (delta > 0 && delta <= 4 * frameUs) {
                        frameUs = Math.min(frameUs, Math.max(delta, 1000));
                        outTime = previousOut + delta;
                    } else {
                        outTime = previousOut + frameUs;
                    }
                }
                info.set(0, size, outTime, (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(out, buffer, info);
                previousIn = in;
                previousOut = outTime;
                extractor.advance();
            }
            return OK;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "closeGaps failed", e);
            return ERROR_IO;
        } finally {
            extractor.release();
            releaseMuxer(muxer);
        }
    }

    /**
     * Writes the video track of videoPath played at the given speed together with the audio track
     * of audioPath (cut to the video's length). A missing audio file gives the video alone.
     */
    public static int muxVideoAndAudio(String videoPath, String audioPath, String output, float speed) {
        if (videoPath == null || output == null || speed <= 0) {
            return ERROR_INPUT;
        }
        MediaMuxer muxer = null;
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = null;
        try {
            videoExtractor.setDataSource(videoPath);
            int video = findTrack(videoExtractor, "video/");
            if (video < 0) {
                return ERROR_INPUT;
            }
            int audio = -1;
            if (audioPath != null && new File(audioPath).isFile()) {
                audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(audioPath);
                audio = findTrack(audioExtractor, "audio/");
            }
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat videoFormat = videoExtractor.getTrackFormat(video);
            int outVideo = muxer.addTrack(videoFormat);
            int outAudio = audio >= 0 ? muxer.addTrack(audioExtractor.getTrackFormat(audio)) : -1;
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long videoEnd = copyTrack(videoExtractor, video, muxer, outVideo, buffer, info, 0, speed, Long.MAX_VALUE);
            if (outAudio >= 0) {
                copyTrack(audioExtractor, audio, muxer, outAudio, buffer, info, 0, 1f, videoEnd);
            }
            return OK;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "mux failed", e);
            return ERROR_IO;
        } finally {
            videoExtractor.release();
            if (audioExtractor != null) {
                audioExtractor.release();
            }
            releaseMuxer(muxer);
        }
    }

    private static void releaseMuxer(MediaMuxer muxer) {
        if (muxer == null) {
            return;
        }
        try {
            muxer.stop();
        } catch (RuntimeException ignored) {
            // not started or nothing written
        }
        try {
            muxer.release();
        } catch (RuntimeException ignored) {
        }
    }

    /** Reads 16-bit little-endian PCM samples from a file. */
    public static short[] readPcm(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    /** Adds two PCM streams, the second delayed by offsetSamples, clipping to 16 bits. */
    public static short[] mix(short[] a, short[] b, int offsetSamples) {
        int length = Math.max(a.length, b.length + Math.max(0, offsetSamples));
        short[] out = new short[length];
        for (int i = 0; i < length; i++) {
            int sum = (i < a.length ? a[i] : 0);
            int j = i - offsetSamples;
            if (j >= 0 && j < b.length) {
                sum += b[j];
            }
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
        }
        return out;
    }

    /** Encodes 16-bit PCM to an AAC track in an MP4 (m4a) file. */
    public static int encodeAac(short[] samples, int sampleRate, int channels, String output) {
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int track = -1;
            boolean muxing = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int position = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        in.clear();
                        int count = Math.min(in.remaining() / 2, samples.length - position);
                        for (int i = 0; i < count; i++) {
                            in.put((byte) samples[position + i]);
                            in.put((byte) (samples[position + i] >> 8));
                        }
                        long timeUs = position * 1000000L / ((long) sampleRate * channels);
                        position += count;
                        inputDone = position >= samples.length;
                        codec.queueInputBuffer(inIndex, 0, count * 2, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (outIndex >= 0) {
                    ByteBuffer out = codec.getOutputBuffer(outIndex);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxing) {
                        out.position(info.offset);
                        out.limit(info.offset + info.size);
                        muxer.writeSampleData(track, out, info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            return OK;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "AAC encoding failed", e);
            return ERROR_CODEC;
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            releaseMuxer(muxer);
        }
    }
}
