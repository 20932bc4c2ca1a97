package com.tencent.oscar.start;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import dalvik.system.CloseGuard;

/**
 * Host side: the phone's MediaMuxer writes an MP4 natively; Robolectric's writes the sample bytes
 * one after the other. This one writes an MP4 file at stop: H.264 video tracks (the phone's
 * encoders give Annex B samples and the SPS and PPS as csd-0 and csd-1), each sample at its time,
 * counted from the track's first sample, as the phone's MPEG-4 writer does.
 */
@Implements(MediaMuxer.class)
public class ShadowMp4Muxer {
    private static final int TIMESCALE = 90000;
    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, ShadowMp4Muxer> muxers = new ConcurrentHashMap<>();

    @RealObject
    private MediaMuxer realMuxer;
    private String path;
    private final List<Track> tracks = new ArrayList<>();

    private static class Track {
        MediaFormat format;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final List<long[]> samples = new ArrayList<>();
    }

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        this.path = path;
        new FileOutputStream(path).close();
        long id = ids.incrementAndGet();
        muxers.put(id, this);
        CloseGuard guard = CloseGuard.get();
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mCloseGuard", guard);
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mLastTrackIndex", -1);
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mNativeObject", id);
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mState", 0);
        guard.open("release");
    }

    @Implementation
    protected static int nativeAddTrack(long id, String[] keys, Object[] values) {
        Track track = new Track();
        track.format = new MediaFormat();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] instanceof Integer) {
                track.format.setInteger(keys[i], (Integer) values[i]);
            } else if (values[i] instanceof String) {
                track.format.setString(keys[i], (String) values[i]);
            } else if (values[i] instanceof ByteBuffer) {
                track.format.setByteBuffer(keys[i], (ByteBuffer) values[i]);
            }
        }
        if (!MediaFormat.MIMETYPE_VIDEO_AVC.equals(track.format.getString(MediaFormat.KEY_MIME))) {
            throw new UnsupportedOperationException("the host's muxer writes H.264 video only");
        }
        List<Track> tracks = muxers.get(id).tracks;
        tracks.add(track);
        return tracks.size() - 1;
    }

    @Implementation
    protected static void nativeWriteSampleData(long id, int trackIndex, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
        Track track = muxers.get(id).tracks.get(trackIndex);
        byte[] bytes = new byte[size];
        ByteBuffer sample = buffer.duplicate();
        sample.limit(offset + size).position(offset);
        sample.get(bytes);
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        // Length-prefixed NAL units, as an MP4 stores them.
        int start = track.data.size();
        for (byte[] nal : ShadowSurfaceCodec.nals(bytes)) {
            track.data.write(nal.length >>> 24);
            track.data.write(nal.length >>> 16);
            track.data.write(nal.length >>> 8);
            track.data.write(nal.length);
            track.data.write(nal, 0, nal.length);
        }
        track.samples.add(new long[]{track.data.size() - start, timeUs, flags & MediaCodec.BUFFER_FLAG_KEY_FRAME});
    }

    @Implementation
    protected static void nativeStop(long id) {
        ShadowMp4Muxer muxer = muxers.get(id);
        try (FileOutputStream out = new FileOutputStream(muxer.path)) {
            out.write(muxer.mp4());
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + muxer.path, e);
        }
    }

    @Implementation
    protected static void nativeRelease(long id) {
        muxers.remove(id);
    }

    @Resetter
    public static void reset() {
        muxers.clear();
    }

    private byte[] mp4() throws IOException {
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(512), "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        List<byte[]> traks = new ArrayList<>();
        long movieMs = 0;
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            long chunk = ftyp.length + 8 + mdat.size();
            track.data.writeTo(mdat);
            int count = track.samples.size();
            long[] ticks = new long[count + 1];
            for (int s = 0; s < count; s++) {
                ticks[s] = Math.round((track.samples.get(s)[1] - track.samples.get(0)[1]) * (double) TIMESCALE / 1e6);
            }
            ticks[count] = count > 1 ? 2 * ticks[count - 1] - ticks[count - 2] : count * TIMESCALE / 30;
            ByteArrayOutputStream stts = new ByteArrayOutputStream();
            ByteArrayOutputStream stss = new ByteArrayOutputStream();
            ByteArrayOutputStream stsz = new ByteArrayOutputStream();
            int runs = 0;
            int syncs = 0;
            for (int s = 0; s < count; s++) {
                int run = 1;
                while (s + run < count && ticks[s + run + 1] - ticks[s + run] == ticks[s + 1] - ticks[s]) {
                    run++;
                }
                stts.write(ints(run, (int) (ticks[s + 1] - ticks[s])));
                runs++;
                s += run - 1;
            }
            for (int s = 0; s < count; s++) {
                stsz.write(ints((int) track.samples.get(s)[0]));
                if (track.samples.get(s)[2] != 0) {
                    stss.write(ints(s + 1));
                    syncs++;
                }
            }
            int width = track.format.getInteger(MediaFormat.KEY_WIDTH);
            int height = track.format.getInteger(MediaFormat.KEY_HEIGHT);
            byte[] sps = ShadowSurfaceCodec.nals(bytes(track.format.getByteBuffer("csd-0"))).get(0);
            byte[] pps = ShadowSurfaceCodec.nals(bytes(track.format.getByteBuffer("csd-1"))).get(0);
            byte[] avcC = box("avcC", new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xff, (byte) 0xe1}, shorts(sps.length), sps,
                    new byte[]{1}, shorts(pps.length), pps);
            byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(width, height), ints(0x00480000, 0x00480000, 0),
                    shorts(1), new byte[32], shorts(0x18, 0xffff), avcC);
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), avc1), box("stts", ints(0, runs), stts.toByteArray()),
                    box("stss", ints(0, syncs), stss.toByteArray()), box("stsz", ints(0, 0, count), stsz.toByteArray()),
                    box("stsc", ints(0, 1, 1, count, 1)), box("stco", ints(0, 1, (int) chunk)));
            byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)),
                    box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, TIMESCALE, (int) ticks[count]), shorts(0x55c4, 0)),
                    box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)),
                    minf);
            long trackMs = ticks[count] * 1000 / TIMESCALE;
            movieMs = Math.max(movieMs, trackMs);
            traks.add(box("trak", box("tkhd", ints(3, 0, 0, i + 1, 0, (int) trackMs, 0, 0), shorts(0, 0, 0, 0), matrix(),
                    ints(width << 16, height << 16)), mdia));
        }
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, (int) movieMs, 0x00010000), shorts(0x0100, 0), ints(0, 0), matrix(),
                ints(0, 0, 0, 0, 0, 0, tracks.size() + 1));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(ftyp);
        file.write(ints(8 + mdat.size()));
        file.write("mdat".getBytes(StandardCharsets.US_ASCII));
        mdat.writeTo(file);
        file.write(box("moov", mvhd, concat(traks)));
        return file.toByteArray();
    }

    private static byte[] bytes(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }

    private static byte[] matrix() {
        return ints(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000);
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(java.util.Arrays.asList(parts));
        return concat(java.util.Arrays.asList(ints(8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body));
    }

    private static byte[] concat(List<byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        ByteBuffer out = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            out.putInt(value);
        }
        return out.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer out = ByteBuffer.allocate(2 * values.length);
        for (int value : values) {
            out.putShort((short) value);
        }
        return out.array();
    }
}
