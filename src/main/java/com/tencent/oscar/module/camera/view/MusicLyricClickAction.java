package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

/**
 * Stateless singleton that calls MusicLyricsView.clearChecked on each received LyricLine.
 */
final class MusicLyricClickAction implements rx.c.b_2 {
    private static final MusicLyricClickAction INSTANCE = new MusicLyricClickAction();

    private MusicLyricClickAction() {
    }

    public static rx.c.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object obj) {
        MusicLyricsView.clearChecked((LyricLine) obj);
    }
}
