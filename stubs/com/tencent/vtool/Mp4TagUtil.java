// Stand-in for the video tool library's Mp4TagUtil: marks an MP4 made by this app. The tag is a
// text of the form "oscar;<android version>;<time>" stored in a top-level 'uuid' box appended to
// the file, which players ignore.
package com.tencent.vtool;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class Mp4TagUtil {
    private static final byte[] TAG_UUID = {
            'o', 's', 'c', 'a', 'r', '-', 'm', 'p', '4', '-', 't', 'a', 'g', '-', 'v', '1'};

    private Mp4TagUtil() {
    }

    public static String buildTag() {
        return "oscar;" + Build.VERSION.SDK_INT + ";" + System.currentTimeMillis();
    }

    public static String getTag() {
        return buildTag();
    }

    public static String getDefaultTag() {
        return "oscar";
    }

    /** Appends the tag box to the file; 0 on success, -1 when the file cannot be written. */
    public static int writeTag(String path, String tag) {
        if (path == null || tag == null) {
            return -1;
        }
        byte[] text = tag.getBytes(StandardCharsets.UTF_8);
        int size = 8 + TAG_UUID.length + text.length;
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            try {
                file.seek(file.length());
                file.writeInt(size);
                file.writeBytes("uuid");
                file.write(TAG_UUID);
                file.write(text);
            } finally {
                file.close();
            }
            return 0;
        } catch (IOException e) {
            Log.e("Mp4TagUtil", "cannot tag " + path, e);
            return -1;
        }
    }
}
