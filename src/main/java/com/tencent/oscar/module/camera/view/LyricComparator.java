package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

/**
 * Stateless singleton. a casts both arguments to LyricLine and defers to
 * MovieLyricsView.compareNextBegin.
 */
final class LyricComparator implements rx.c.g {
    private static final LyricComparator INSTANCE = new LyricComparator();

    private LyricComparator() {
    }

    public static rx.c.g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object l, Object l2) {
        return MovieLyricsView.compareNextBegin((LyricLine) l, (LyricLine) l2);
    }

}
