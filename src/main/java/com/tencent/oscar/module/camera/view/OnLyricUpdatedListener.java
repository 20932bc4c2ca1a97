package com.tencent.oscar.module.camera.view;

/**
 * Callbacks of PlayerLyricsView: a new current line, and playback reaching a checked pause point.
 */
public interface OnLyricUpdatedListener {
    void onLyricUpdated(LyricLine line);

    void onPauseReached(int progress);
}
