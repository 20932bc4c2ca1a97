// Stand-in for the common library's Mp4Decoder: the duration and frame size of an MP4 file, read
// from its header.
package com.tencent.common;

import tv.danmaku.ijk.media.player.MediaProbe;

public class Mp4Decoder {
    private MediaProbe.Info info;

    public Mp4Decoder(String path) {
        info = MediaProbe.probe(path);
    }

    /** Duration in ms, 0 when the file cannot be read. */
    public int getDuration() {
        return info != null && info.isValid() ? (int) info.durationMs : 0;
    }

    public int getWidth() {
        return info != null ? info.width : 0;
    }

    public int getHeight() {
        return info != null ? info.height : 0;
    }

    public void release() {
        info = null;
    }
}
