package com.tencent.oscar.module.camera.view;

import java.util.List;

import rx.functions.Action1;

/**
 * Replaces the view's pause points with the sorted list.
 */
final class ReplacePauseLyricsAction implements Action1<List<LyricLine>> {
    private final PlayerLyricsView lyricsView;

    ReplacePauseLyricsAction(PlayerLyricsView lyricsView) {
        this.lyricsView = lyricsView;
    }

    @Override
    public void call(List<LyricLine> sorted) {
        lyricsView.mPauseLyrics.clear();
        lyricsView.mPauseLyrics.addAll(sorted);
    }
}
