package com.tencent.oscar.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Host side: the phone's MediaMetadataRetriever reads a file's metadata and frames natively;
 * Robolectric's knows only what a test registered. This one reads the file (a path or URL) with
 * the ffprobe binary: duration, frame size, rotation, bit rate, whether it has video and audio,
 * and its MIME type; a frame is decoded with ffmpeg at the asked time.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFileMetadataRetriever {
    private String path;
    private final Map<Integer, String> metadata = new HashMap<>();

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
        metadata.clear();
        Map<String, String> fields = new HashMap<>();
        boolean video = false;
        boolean audio = false;
        try {
            Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration,bit_rate,format_name:stream=codec_type,width,height"
                            + ":stream_tags=rotate:stream_side_data=rotation", "-of", "default=nw=1", path).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(ffprobe.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    String key = eq > 0 ? line.substring(0, eq) : line;
                    String value = line.substring(eq + 1);
                    video |= "codec_type".equals(key) && "video".equals(value);
                    audio |= "codec_type".equals(key) && "audio".equals(value);
                    if (!fields.containsKey(key) && !"N/A".equals(value)) {
                        fields.put(key, value);
                    }
                }
            }
            if (ffprobe.waitFor() != 0 || !fields.containsKey("duration")) {
                throw new IllegalArgumentException("ffprobe cannot read " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalArgumentException(e);
        }
        metadata.put(MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(fields.get("duration")) * 1000)));
        metadata.put(MediaMetadataRetriever.METADATA_KEY_BITRATE, fields.get("bit_rate"));
        metadata.put(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, audio ? "yes" : null);
        metadata.put(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, video ? "yes" : null);
        String format = fields.get("format_name");
        metadata.put(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, format == null ? null
                : format.startsWith("mov,mp4") ? (video ? "video/mp4" : "audio/mp4") : format.equals("mp3") ? "audio/mpeg" : null);
        if (video) {
            metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, fields.get("width"));
            metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, fields.get("height"));
            // the display matrix turns the picture the other way than the rotate tag names it
            int rotation = fields.containsKey("rotate") ? Integer.parseInt(fields.get("rotate"))
                    : fields.containsKey("rotation") ? -Integer.parseInt(fields.get("rotation")) : 0;
            metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf((rotation % 360 + 360) % 360));
        }
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) {
        setDataSource(path);
    }

    @Implementation
    protected String extractMetadata(int key) {
        return metadata.get(key);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (path == null) {
            return null;
        }
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-ss",
                    String.format(Locale.ROOT, "%.3f", Math.max(0, timeUs) / 1e6), "-i", path,
                    "-frames:v", "1", "-f", "image2pipe", "-c:v", "png", "-").start();
            try (InputStream in = ffmpeg.getInputStream()) {
                Bitmap frame = BitmapFactory.decodeStream(in);
                ffmpeg.waitFor();
                return frame;
            }
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected void release() {
        path = null;
        metadata.clear();
    }
}
