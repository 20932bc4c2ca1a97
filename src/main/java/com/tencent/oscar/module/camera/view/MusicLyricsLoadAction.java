/*
 * Rx action bound to one MusicLyricsView and built only through create: each emitted value is cast
 * to List and passed to setPauseLyrics.
 */
package com.tencent.oscar.module.camera.view;

import java.util.List;

final class MusicLyricsLoadAction implements rx.functions.Action1 {
    private final MusicLyricsView musicLyricsView;

    private MusicLyricsLoadAction(MusicLyricsView view) {
        musicLyricsView = view;
    }

    public static rx.functions.Action1 create(MusicLyricsView view) {
        return new MusicLyricsLoadAction(view);
    }

    @Override
    public void call(Object lyricLines) {
        musicLyricsView.setPauseLyrics((List) lyricLines);
    }

}
