package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

/**
 * Stateless singleton. call casts both arguments to LyricLine and defers to
 * MovieLyricsView.compareNextBegin.
 */
final class LyricComparator implements rx.functions.Func2 {
    private static final LyricComparator INSTANCE = new LyricComparator();

    private LyricComparator() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object t1, Object t2) {
        return MovieLyricsView.compareNextBegin((LyricLine) t1, (LyricLine) t2);
    }

}
