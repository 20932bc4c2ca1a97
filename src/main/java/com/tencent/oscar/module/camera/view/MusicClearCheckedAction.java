/*
 * Shared, stateless Rx action: each call casts its argument to LyricLine and passes it to
 * MusicLyricsView.clearChecked; any other argument type throws ClassCastException.
 */
package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

final class MusicClearCheckedAction implements rx.functions.Action1 {
    private static final MusicClearCheckedAction INSTANCE = new MusicClearCheckedAction();

    private MusicClearCheckedAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        MusicLyricsView.clearChecked((LyricLine) obj);
    }
}
