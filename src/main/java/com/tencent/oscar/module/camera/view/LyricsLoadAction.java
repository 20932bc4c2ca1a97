/*
 * Rx action bound to one MovieLyricsView and built only through create: each emitted value is cast
 * to List and passed to setPauseLyrics.
 */
package com.tencent.oscar.module.camera.view;

import java.util.List;

final class LyricsLoadAction implements rx.functions.Action1 {
    private final MovieLyricsView lyricsView;

    private LyricsLoadAction(MovieLyricsView view) {
        lyricsView = view;
    }

    public static rx.functions.Action1 create(MovieLyricsView view) {
        return new LyricsLoadAction(view);
    }

    @Override
    public void call(Object lyricLines) {
        lyricsView.setPauseLyrics((List) lyricLines);
    }

}
