package com.tencent.oscar.module.camera.view;

import rx.functions.Action1;

/**
 * Unchecks a line once pause playback stops, so the next take starts with no pause points.
 */
final class UncheckLineAction implements Action1<LyricLine> {
    private final PlayerLyricsView lyricsView;

    UncheckLineAction(PlayerLyricsView lyricsView) {
        this.lyricsView = lyricsView;
    }

    @Override
    public void call(LyricLine line) {
        line.checked = false;
    }
}
