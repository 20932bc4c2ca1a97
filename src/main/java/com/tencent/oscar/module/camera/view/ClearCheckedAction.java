/*
 * Shared, stateless Rx action: each call casts its argument to LyricLine and passes it to
 * MovieLyricsView.clearChecked; any other argument type throws ClassCastException.
 */
package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

final class ClearCheckedAction implements rx.functions.Action1 {
    private static final ClearCheckedAction INSTANCE = new ClearCheckedAction();

    private ClearCheckedAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        MovieLyricsView.clearChecked((LyricLine) obj);
    }
}
