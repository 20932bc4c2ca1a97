package com.tencent.oscar.start;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host side: the phone's video codecs where they meet a Surface. Robolectric's MediaCodec copies
 * each input buffer to an output buffer, which stays as it is for codecs without a Surface. Nothing
 * draws here, so no pixels pass:
 * <ul>
 * <li>a decoder configured with an output Surface takes each sample whole (its input buffer as
 * large as the format's max input size, else 1 MB), gives its frames back in presentation order
 * (holding a few back, as a decoder's picture buffer does), and a frame released with render
 * reaches the Surface's SurfaceTexture as a new frame (the texture found under the name the
 * Surface keeps);</li>
 * <li>an encoder's input Surface takes the frames EGL swaps onto it ({@link ShadowEglWindows}) at
 * their presentation times; at the end of the stream they are encoded, blank as they are, to H.264
 * with the ffmpeg binary and given out as the phone's encoder does: the output format with the
 * SPS and PPS as csd-0 and csd-1, a codec config buffer, one buffer per frame, end of stream.</li>
 * </ul>
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceCodec extends ShadowMediaCodec {
    private static final int REORDER_FRAMES = 4;
    private static final Map<Surface, ShadowSurfaceCodec> inputSurfaces = new ConcurrentHashMap<>();
    private static final Map<String, WeakReference<SurfaceTexture>> textures = new ConcurrentHashMap<>();

    private MediaFormat format;
    private Surface outputSurface;
    private boolean surfaceInput;
    private boolean formatReported;

    // Decoder onto a Surface.
    private ByteBuffer input;
    private final PriorityQueue<Long> decoded = new PriorityQueue<>();
    private boolean inputEnded;
    private boolean outputEnded;

    // Encoder from a Surface.
    private final List<Long> frameTimesUs = new ArrayList<>();
    private final List<ByteBuffer> outputs = new ArrayList<>();
    private final List<MediaCodec.BufferInfo> outputInfos = new ArrayList<>();
    private int nextOutput;

    private boolean decodesToSurface() {
        return outputSurface != null;
    }

    @Override
    @Implementation
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        format = new MediaFormat();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] instanceof Integer) {
                format.setInteger(keys[i], (Integer) values[i]);
            } else if (values[i] instanceof Long) {
                format.setLong(keys[i], (Long) values[i]);
            } else if (values[i] instanceof Float) {
                format.setFloat(keys[i], (Float) values[i]);
            } else if (values[i] instanceof String) {
                format.setString(keys[i], (String) values[i]);
            } else if (values[i] instanceof ByteBuffer) {
                format.setByteBuffer(keys[i], (ByteBuffer) values[i]);
            }
        }
        if (surface != null && (flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0) {
            outputSurface = surface;
            int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 0;
            input = ByteBuffer.allocateDirect(size > 0 ? size : 1 << 20);
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        surfaceInput = true;
        Surface surface = new Surface(new SurfaceTexture(false));
        inputSurfaces.put(surface, this);
        return surface;
    }

    /** A frame swapped onto an encoder's input surface at the given time (ns). */
    static void frameSwapped(Surface surface, long timeNs) {
        ShadowSurfaceCodec codec = inputSurfaces.get(surface);
        if (codec != null) {
            synchronized (codec.frameTimesUs) {
                codec.frameTimesUs.add(timeNs / 1000);
            }
        }
    }

    @Implementation
    protected void signalEndOfInputStream() {
        List<Long> times;
        synchronized (frameTimesUs) {
            times = new ArrayList<>(frameTimesUs);
        }
        byte[] sps = null;
        byte[] pps = null;
        List<byte[]> frames = new ArrayList<>();
        List<Boolean> keys = new ArrayList<>();
        byte[] pending = new byte[0];
        for (byte[] nal : times.isEmpty() ? new ArrayList<byte[]>() : nals(encodeBlank(times.size()))) {
            int type = nal[0] & 0x1f;
            if (type == 7) {
                sps = nal;
            } else if (type == 8) {
                pps = nal;
            } else {
                pending = concat(pending, withStartCode(nal));
                if (type == 1 || type == 5) {
                    frames.add(pending);
                    keys.add(type == 5);
                    pending = new byte[0];
                }
            }
        }
        if (sps != null && pps != null) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(withStartCode(sps)));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(withStartCode(pps)));
            addOutput(concat(withStartCode(sps), withStartCode(pps)), 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        }
        for (int i = 0; i < frames.size() && i < times.size(); i++) {
            addOutput(frames.get(i), times.get(i), keys.get(i) ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        }
        addOutput(new byte[0], times.isEmpty() ? 0 : times.get(times.size() - 1), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** The frames, black, of the configured size, in H.264 (Annex B, no B-frames) made by ffmpeg. */
    private byte[] encodeBlank(int count) {
        int rate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
        int interval = format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL) ? format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) : 1;
        String size = format.getInteger(MediaFormat.KEY_WIDTH) + "x" + format.getInteger(MediaFormat.KEY_HEIGHT);
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=black:s=" + size + ":r=" + rate,
                    "-frames:v", String.valueOf(count), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-bf", "0",
                    "-g", String.valueOf(Math.max(1, rate * interval)), "-f", "h264", "-").start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ffmpeg.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (ffmpeg.waitFor() != 0) {
                throw new IllegalStateException("ffmpeg could not encode " + count + " frames of " + size);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** The NAL units of an Annex B stream, without their start codes. */
    static List<byte[]> nals(byte[] stream) {
        List<byte[]> nals = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 2 < stream.length; i++) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
                if (start >= 0) {
                    nals.add(Arrays.copyOfRange(stream, start, stream[i - 1] == 0 ? i - 1 : i));
                }
                start = i + 3;
                i += 2;
            }
        }
        if (start >= 0) {
            nals.add(Arrays.copyOfRange(stream, start, stream.length));
        }
        return nals;
    }

    private static byte[] withStartCode(byte[] nal) {
        return concat(new byte[]{0, 0, 0, 1}, nal);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    private void addOutput(byte[] data, long timeUs, int flags) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, data.length, timeUs, flags);
        outputs.add(ByteBuffer.wrap(data));
        outputInfos.add(info);
    }

    @Override
    @Implementation
    protected int native_dequeueInputBuffer(long timeoutUs) {
        if (decodesToSurface()) {
            // The sample is taken in as soon as it is queued: the one buffer is free again.
            input.clear();
            return inputEnded ? MediaCodec.INFO_TRY_AGAIN_LATER : 0;
        }
        return super.native_dequeueInputBuffer(timeoutUs);
    }

    /** The one input buffer, also for callers of the older getInputBuffers. */
    @Override
    @Implementation
    protected ByteBuffer[] getBuffers(boolean isInput) {
        if (decodesToSurface() && isInput) {
            return new ByteBuffer[]{input};
        }
        return super.getBuffers(isInput);
    }

    @Override
    @Implementation
    protected ByteBuffer getBuffer(boolean isInput, int index) {
        if (decodesToSurface() && isInput) {
            return input;
        }
        if (surfaceInput && !isInput) {
            return index < outputs.size() ? outputs.get(index) : null;
        }
        return super.getBuffer(isInput, index);
    }

    @Override
    @Implementation
    protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        if (!decodesToSurface()) {
            super.native_queueInputBuffer(index, offset, size, presentationTimeUs, flags);
            return;
        }
        if (size > 0) {
            decoded.add(presentationTimeUs);
        }
        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            inputEnded = true;
        }
    }

    @Override
    @Implementation
    protected void native_flush() {
        if (decodesToSurface()) {
            decoded.clear();
            inputEnded = false;
            outputEnded = false;
            return;
        }
        super.native_flush();
    }

    @Override
    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (decodesToSurface()) {
            if (!formatReported) {
                formatReported = true;
                return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
            }
            if (decoded.size() > REORDER_FRAMES || inputEnded && !decoded.isEmpty()) {
                int frameSize = format.getInteger(MediaFormat.KEY_WIDTH) * format.getInteger(MediaFormat.KEY_HEIGHT) * 3 / 2;
                info.set(0, frameSize, decoded.poll(), 0);
                return 0;
            }
            if (inputEnded && !outputEnded) {
                outputEnded = true;
                info.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return 0;
            }
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
        if (surfaceInput) {
            if (outputs.isEmpty()) {
                return MediaCodec.INFO_TRY_AGAIN_LATER;
            }
            if (!formatReported) {
                formatReported = true;
                return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
            }
            if (nextOutput >= outputs.size()) {
                return MediaCodec.INFO_TRY_AGAIN_LATER;
            }
            MediaCodec.BufferInfo next = outputInfos.get(nextOutput);
            info.set(next.offset, next.size, next.presentationTimeUs, next.flags);
            return nextOutput++;
        }
        return super.native_dequeueOutputBuffer(info, timeoutUs);
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        if (decodesToSurface()) {
            if (render) {
                WeakReference<SurfaceTexture> texture = textures.get(ReflectionHelpers.<String>getField(outputSurface, "mName"));
                if (texture != null) {
                    ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                            ReflectionHelpers.ClassParameter.from(WeakReference.class, texture));
                }
            }
            return;
        }
        if (surfaceInput) {
            return;
        }
        super.releaseOutputBuffer(index, render);
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, long renderTimestampNs) {
        if (decodesToSurface() || surfaceInput) {
            releaseOutputBuffer(index, true);
            return;
        }
        super.releaseOutputBuffer(index, renderTimestampNs);
    }

    @Override
    @Implementation
    protected MediaFormat getOutputFormat() {
        if (decodesToSurface() || surfaceInput) {
            return format;
        }
        return super.getOutputFormat();
    }

    @Implementation
    protected void native_release() {
        inputSurfaces.values().remove(this);
    }

    @Resetter
    public static void reset() {
        inputSurfaces.clear();
        textures.clear();
        ShadowMediaCodec.clearCodecs();
    }

    /** Each SurfaceTexture under its name, which a Surface made from it keeps as its own. */
    @Implements(SurfaceTexture.class)
    public static class Textures {
        @Implementation
        protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode, WeakReference<SurfaceTexture> weakSelf) {
            textures.put(weakSelf.get().toString(), weakSelf);
        }
    }
}
