package com.tencent.oscar.module.camera.view;

import rx.functions.Action1;

/**
 * Unchecks a line once pause playback stops, so the next take starts with no pause points.
 */
final class StopPlaybackAction implements Action1<LyricLine> {
    private final PlayerLyricsView lyricsView;

    StopPlaybackAction(PlayerLyricsView lyricsView) {
        this.lyricsView = lyricsView;
    }

    @Override
    public void call(LyricLine line) {
        line.checked = false;
    }
}
