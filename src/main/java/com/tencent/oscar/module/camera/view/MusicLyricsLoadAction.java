package com.tencent.oscar.module.camera.view;

import java.util.List;

/**
 * Passes each received value, cast to List, to setPauseLyrics of the MusicLyricsView it was
 * created for.
 */
final class MusicLyricsLoadAction implements rx.c.b_2 {
    private final MusicLyricsView musicLyricsView;

    private MusicLyricsLoadAction(MusicLyricsView view) {
        musicLyricsView = view;
    }

    public static rx.c.b_2 create(MusicLyricsView view) {
        return new MusicLyricsLoadAction(view);
    }

    @Override
    public void a(Object lyricLines) {
        musicLyricsView.setPauseLyrics((List) lyricLines);
    }

}
