package com.tencent.oscar.module.camera.view;

/**
 * Told each time MsPlayerLyricsView moves to another line.
 */
public interface LyricUpdateListener {
    void onLyricUpdated(LyricLine line);
}
