// Part of the ijkplayer stand-in: reads a media file's header (ISO/MP4 boxes) from a path, a file
// URI or an http(s) URL and reports its real duration, frame size, frame rate and byte size. Other
// formats fall back to android.media.MediaMetadataRetriever.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class MediaProbe {

    /** What one probe found; durationMs is -1 when nothing could be read. */
    public static final class Info {
        public long durationMs = -1;
        public int width;
        public int height;
        public int fpsNum;
        public int fpsDen = 1;
        public long sizeBytes = -1;
        public String format = "";
        public boolean hasVideo;
        public boolean hasAudio;
        public int rotation;

        public boolean isValid() {
            return durationMs >= 0;
        }

        /** Average bit rate of the whole file, in bits per second. */
        public long bitrate() {
            return durationMs > 0 && sizeBytes > 0 ? sizeBytes * 8000L / durationMs : 0;
        }
    }

    private MediaProbe() {
    }

    public static boolean isNetwork(String source) {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }

    public static String toPath(String source) {
        if (source != null && source.startsWith("file://")) {
            return source.substring("file://".length());
        }
        return source;
    }

    /** Reads the header of the given path, file URI or URL. Never returns null. */
    public static Info probe(String source) {
        Info info = new Info();
        if (source == null || source.length() == 0) {
            return info;
        }
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (isNetwork(source)) {
                connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    return info;
                }
                info.sizeBytes = connection.getContentLength();
                in = connection.getInputStream();
            } else {
                File file = new File(toPath(source));
                if (!file.isFile()) {
                    return info;
                }
                info.sizeBytes = file.length();
                in = new FileInputStream(file);
            }
            parseIso(new DataInputStream(new BufferedInputStream(in, 64 * 1024)), info);
        } catch (IOException e) {
            // unreadable or not an ISO file: the retriever below gets a chance
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!info.isValid()) {
            probeWithRetriever(source, info);
        }
        return info;
    }

    private static void probeWithRetriever(String source, Info info) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isNetwork(source)) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(toPath(source));
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                info.durationMs = Long.parseLong(duration);
                info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                info.rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                info.hasVideo = info.width > 0;
                info.hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                info.format = mime != null ? mime : "";
            }
        } catch (RuntimeException e) {
            // nothing readable
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- ISO base media file format ----

    private static final class Track {
        String handler = "";
        long timescale;
        long duration;
        long sampleCount;
        int width;
        int height;
        int rotation;
    }

    private static void parseIso(DataInputStream in, Info info) throws IOException {
        boolean first = true;
        while (true) {
            long size;
            int type;
            try {
                size = in.readInt() & 0xffffffffL;
                type = in.readInt();
            } catch (EOFException e) {
                return;
            }
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (first) {
                first = false;
                if (type != fourcc("ftyp") && type != fourcc("moov") && type != fourcc("mdat")
                        && type != fourcc("free") && type != fourcc("wide") && type != fourcc("skip")) {
                    return;
                }
            }
            if (type == fourcc("ftyp")) {
                byte[] brand = new byte[4];
                in.readFully(brand);
                info.format = "mov,mp4,m4a,3gp,3g2,mj2";
                skipFully(in, size - header - 4);
            } else if (type == fourcc("moov")) {
                if (size == 0) {
                    return;
                }
                byte[] moov = new byte[(int) (size - header)];
                in.readFully(moov);
                parseMoov(new DataInputStream(new java.io.ByteArrayInputStream(moov)), moov.length, info);
                return;
            } else {
                if (size == 0) {
                    return;
                }
                skipFully(in, size - header);
            }
        }
    }

    private static void parseMoov(DataInputStream in, long length, Info info) throws IOException {
        long read = 0;
        while (read + 8 <= length) {
            long size = in.readInt() & 0xffffffffL;
            int type = in.readInt();
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (size == 0) {
                size = length - read;
            }
            if (type == fourcc("mvhd")) {
                int version = in.readUnsignedByte();
                skipFully(in, 3);
                long timescale;
                long duration;
                if (version == 1) {
                    skipFully(in, 16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                    skipFully(in, size - header - 4 - 16 - 12);
                } else {
                    skipFully(in, 8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                    skipFully(in, size - header - 4 - 8 - 8);
                }
                if (timescale > 0) {
                    info.durationMs = duration * 1000L / timescale;
                }
            } else if (type == fourcc("trak")) {
                byte[] body = new byte[(int) (size - header)];
                in.readFully(body);
                Track track = new Track();
                parseContainer(body, track);
                if ("vide".equals(track.handler)) {
                    info.hasVideo = true;
                    info.width = track.width;
                    info.height = track.height;
                    info.rotation = track.rotation;
                    if (track.duration > 0 && track.timescale > 0 && track.sampleCount > 0) {
                        // frames per second as a fraction: samples * timescale / duration
                        info.fpsNum = (int) Math.round(track.sampleCount * track.timescale * 1000.0 / track.duration);
                        info.fpsDen = 1000;
                    }
                    if (info.durationMs < 0 && track.timescale > 0) {
                        info.durationMs = track.duration * 1000L / track.timescale;
                    }
                } else if ("soun".equals(track.handler)) {
                    info.hasAudio = true;
                    if (info.durationMs < 0 && track.timescale > 0) {
                        info.durationMs = track.duration * 1000L / track.timescale;
                    }
                }
            } else {
                skipFully(in, size - header);
            }
            read += size;
        }
    }

    private static void parseContainer(byte[] body, Track track) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        long read = 0;
        while (read + 8 <= body.length) {
            long size = in.readInt() & 0xffffffffL;
            int type = in.readInt();
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (size == 0 || read + size > body.length) {
                size = body.length - read;
            }
            byte[] child = new byte[(int) (size - header)];
            in.readFully(child);
            if (type == fourcc("mdia") || type == fourcc("minf") || type == fourcc("stbl")) {
                parseContainer(child, track);
            } else if (type == fourcc("tkhd")) {
                parseTkhd(child, track);
            } else if (type == fourcc("mdhd")) {
                DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(child));
                int version = d.readUnsignedByte();
                skipFully(d, 3);
                if (version == 1) {
                    skipFully(d, 16);
                    track.timescale = d.readInt() & 0xffffffffL;
                    track.duration = d.readLong();
                } else {
                    skipFully(d, 8);
                    track.timescale = d.readInt() & 0xffffffffL;
                    track.duration = d.readInt() & 0xffffffffL;
                }
            } else if (type == fourcc("hdlr")) {
                if (child.length >= 12) {
                    track.handler = new String(child, 8, 4, "ISO-8859-1");
                }
            } else if (type == fourcc("stts")) {
                DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(child));
                skipFully(d, 4);
                long entries = d.readInt() & 0xffffffffL;
                long samples = 0;
                for (long i = 0; i < entries; i++) {
                    samples += d.readInt() & 0xffffffffL;
                    d.readInt();
                }
                track.sampleCount = samples;
            }
            read += size;
        }
    }

    private static void parseTkhd(byte[] child, Track track) throws IOException {
        DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(child));
        int version = d.readUnsignedByte();
        skipFully(d, 3);
        skipFully(d, version == 1 ? 8 + 8 + 4 + 4 + 8 : 4 + 4 + 4 + 4 + 4);
        skipFully(d, 8 + 2 + 2 + 2 + 2);
        int[] matrix = new int[9];
        for (int i = 0; i < 9; i++) {
            matrix[i] = d.readInt();
        }
        track.width = d.readInt() >>> 16;
        track.height = d.readInt() >>> 16;
        // a 90/270 degree matrix has a zero first entry; its sign tells which
        if (matrix[0] == 0 && matrix[1] != 0) {
            track.rotation = matrix[1] > 0 ? 90 : 270;
        } else if (matrix[0] < 0) {
            track.rotation = 180;
        }
    }

    private static void skipFully(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    private static int fourcc(String s) {
        return (s.charAt(0) << 24) | (s.charAt(1) << 16) | (s.charAt(2) << 8) | s.charAt(3);
    }
}
