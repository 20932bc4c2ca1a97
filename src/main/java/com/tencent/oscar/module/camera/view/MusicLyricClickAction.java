package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

/**
 * Stateless singleton that calls MusicLyricsView.clearChecked on each received LyricLine.
 */
final class MusicLyricClickAction implements rx.functions.Action1 {
    private static final MusicLyricClickAction INSTANCE = new MusicLyricClickAction();

    private MusicLyricClickAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        MusicLyricsView.clearChecked((LyricLine) obj);
    }
}
