package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

/**
 * Stateless singleton. call casts both arguments to LyricLine and defers to
 * MusicLyricsView.compareNextBegin.
 */
final class MusicLyricComparator implements rx.functions.Func2 {
    private static final MusicLyricComparator INSTANCE = new MusicLyricComparator();

    private MusicLyricComparator() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object t1, Object t2) {
        return MusicLyricsView.compareNextBegin((LyricLine) t1, (LyricLine) t2);
    }

}
