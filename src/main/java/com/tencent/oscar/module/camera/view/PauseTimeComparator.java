package com.tencent.oscar.module.camera.view;

import rx.functions.Func2;

/**
 * Orders pause points by the time they pause at, so playback meets them in turn.
 */
final class PauseTimeComparator implements Func2<LyricLine, LyricLine, Integer> {
    private final PlayerLyricsView lyricsView;

    PauseTimeComparator(PlayerLyricsView lyricsView) {
        this.lyricsView = lyricsView;
    }

    @Override
    public Integer call(LyricLine l, LyricLine r) {
        return Integer.compare(l.pauseTime, r.pauseTime);
    }
}
