package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

/**
 * Stateless singleton. a casts both arguments to LyricLine and defers to
 * MusicLyricsView.compareNextBegin.
 */
final class MusicLyricComparator implements rx.c.g {
    private static final MusicLyricComparator INSTANCE = new MusicLyricComparator();

    private MusicLyricComparator() {
    }

    public static rx.c.g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object l, Object l2) {
        return MusicLyricsView.compareNextBegin((LyricLine) l, (LyricLine) l2);
    }

}
