// Stand-in for the common library's PileMp4Decoder: hands out the frames of a mask video one by
// one, 25 per second, as 480x480 RGBA pixels. Frames come from android.media.MediaMetadataRetriever.
package com.tencent.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.nio.ByteBuffer;

public class PileMp4Decoder {
    public static final int FRAME_SIZE = 480;
    private static final long FRAME_US = 40000;

    private final String path;
    private MediaMetadataRetriever retriever;
    private long durationUs = -1;
    private long nextUs;

    public PileMp4Decoder(String path) {
        this.path = path;
    }

    private boolean open() {
        if (retriever != null) {
            return durationUs > 0;
        }
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationUs = duration == null ? -1 : Long.parseLong(duration) * 1000L;
        } catch (RuntimeException e) {
            durationUs = -1;
        }
        return durationUs > 0;
    }

    /**
     * Writes the next frame into rgba (480 * 480 * 4 bytes). Returns its time in ms, or -1 at the
     * end of the video (or when it cannot be read).
     */
    public int getFrame(byte[] rgba) {
        if (!open() || nextUs >= durationUs || rgba == null) {
            return -1;
        }
        long time = nextUs;
        nextUs += FRAME_US;
        Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
        if (frame == null) {
            return -1;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, FRAME_SIZE, FRAME_SIZE, true);
        if (scaled.getConfig() != Bitmap.Config.ARGB_8888) {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer buffer = ByteBuffer.wrap(rgba);
        if (rgba.length >= scaled.getByteCount()) {
            scaled.copyPixelsToBuffer(buffer);
        }
        return (int) (time / 1000);
    }

    /** Starts again from the first frame. */
    public void reset() {
        nextUs = 0;
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }
}
