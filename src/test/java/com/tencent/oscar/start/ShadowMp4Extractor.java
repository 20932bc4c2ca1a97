package com.tencent.oscar.start;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Host side: the phone's MediaExtractor demuxes the file natively; Robolectric's knows only tracks
 * a test hands it, without sample times. This one reads a file's real tracks and samples (their
 * place, size, time and key flag, in file order) with the ffprobe binary, and the sample bytes from
 * the file, as stored.
 */
@Implements(MediaExtractor.class)
public class ShadowMp4Extractor {
    private static final Map<String, String> MIMES = new HashMap<>();

    static {
        MIMES.put("h264", MediaFormat.MIMETYPE_VIDEO_AVC);
        MIMES.put("hevc", MediaFormat.MIMETYPE_VIDEO_HEVC);
        MIMES.put("mpeg4", MediaFormat.MIMETYPE_VIDEO_MPEG4);
        MIMES.put("aac", MediaFormat.MIMETYPE_AUDIO_AAC);
        MIMES.put("mp3", MediaFormat.MIMETYPE_AUDIO_MPEG);
    }

    private String path;
    private final List<MediaFormat> tracks = new ArrayList<>();
    /** Per sample: track, file offset, size, time in µs, flags. */
    private final List<long[]> samples = new ArrayList<>();
    private final Set<Integer> selected = new HashSet<>();
    private int current = -1;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        this.path = path;
        tracks.clear();
        samples.clear();
        Map<Integer, Integer> trackOfStream = new HashMap<>();
        Map<Integer, Integer> largest = new HashMap<>();
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=index,codec_type,codec_name,width,height,sample_rate,channels,duration"
                        + ":packet=stream_index,pts_time,pos,size,flags", "-of", "compact", path).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ffprobe.getInputStream()))) {
            List<Map<String, String>> packets = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                Map<String, String> fields = new HashMap<>();
                for (String field : line.split("\\|")) {
                    int eq = field.indexOf('=');
                    if (eq > 0) {
                        fields.put(field.substring(0, eq), field.substring(eq + 1));
                    }
                }
                if (line.startsWith("packet|")) {
                    packets.add(fields);
                } else if (line.startsWith("stream|") && MIMES.containsKey(fields.get("codec_name"))) {
                    trackOfStream.put(Integer.parseInt(fields.get("index")), tracks.size());
                    tracks.add(format(fields));
                }
            }
            for (Map<String, String> packet : packets) {
                Integer track = trackOfStream.get(Integer.parseInt(packet.get("stream_index")));
                if (track == null || "N/A".equals(packet.get("pos")) || "N/A".equals(packet.get("pts_time"))) {
                    continue;
                }
                long size = Long.parseLong(packet.get("size"));
                boolean key = packet.get("flags").startsWith("K");
                samples.add(new long[]{track, Long.parseLong(packet.get("pos")), size,
                        Math.round(Double.parseDouble(packet.get("pts_time")) * 1e6), key ? MediaExtractor.SAMPLE_FLAG_SYNC : 0});
                largest.merge(track, (int) size, Math::max);
            }
        }
        try {
            if (ffprobe.waitFor() != 0) {
                throw new IOException("ffprobe cannot read " + path);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        for (Map.Entry<Integer, Integer> entry : largest.entrySet()) {
            tracks.get(entry.getKey()).setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, entry.getValue());
        }
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
    }

    private static MediaFormat format(Map<String, String> stream) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MIMES.get(stream.get("codec_name")));
        if ("video".equals(stream.get("codec_type"))) {
            format.setInteger(MediaFormat.KEY_WIDTH, Integer.parseInt(stream.get("width")));
            format.setInteger(MediaFormat.KEY_HEIGHT, Integer.parseInt(stream.get("height")));
        } else {
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, Integer.parseInt(stream.get("sample_rate")));
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, Integer.parseInt(stream.get("channels")));
        }
        if (!"N/A".equals(stream.get("duration"))) {
            format.setLong(MediaFormat.KEY_DURATION, Math.round(Double.parseDouble(stream.get("duration")) * 1e6));
        }
        return format;
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return tracks.get(index);
    }

    @Implementation
    protected void selectTrack(int index) {
        selected.add(index);
        seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    @Implementation
    protected void unselectTrack(int index) {
        selected.remove(index);
    }

    /** Goes to the selected tracks' last key sample at or before the time (the first sample when none). */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        current = -1;
        for (int i = 0; i < samples.size(); i++) {
            long[] sample = samples.get(i);
            if (selected.contains((int) sample[0]) && (current < 0 || sample[4] != 0 && sample[3] <= timeUs)) {
                current = i;
            }
        }
    }

    @Implementation
    protected boolean advance() {
        for (int i = current + 1; current >= 0 && i < samples.size(); i++) {
            if (selected.contains((int) samples.get(i)[0])) {
                current = i;
                return true;
            }
        }
        current = samples.size();
        return false;
    }

    private long[] sample() {
        return current >= 0 && current < samples.size() ? samples.get(current) : null;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        long[] sample = sample();
        if (sample == null) {
            return -1;
        }
        if (buffer.capacity() - offset < sample[2]) {
            throw new IllegalArgumentException("buffer of " + buffer.capacity() + " bytes for a sample of " + sample[2]);
        }
        byte[] bytes = new byte[(int) sample[2]];
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(sample[1]);
            file.readFully(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        buffer.clear();
        buffer.position(offset);
        buffer.put(bytes);
        buffer.position(offset);
        buffer.limit(offset + bytes.length);
        return bytes.length;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        long[] sample = sample();
        return sample == null ? -1 : (int) sample[0];
    }

    @Implementation
    protected long getSampleTime() {
        long[] sample = sample();
        return sample == null ? -1 : sample[3];
    }

    @Implementation
    protected long getSampleSize() {
        long[] sample = sample();
        return sample == null ? -1 : sample[2];
    }

    @Implementation
    protected int getSampleFlags() {
        long[] sample = sample();
        return sample == null ? -1 : (int) sample[4];
    }

    @Implementation
    protected void release() {
        tracks.clear();
        samples.clear();
        selected.clear();
        current = -1;
    }
}
