/*
 * Shared, stateless touch listener whose result comes from MovieLyricsView.isActionMove; a true
 * result consumes the event, so the view's own touch handling is skipped.
 */
package com.tencent.oscar.module.camera.view;

import android.view.MotionEvent;
import android.view.View;

final class LyricTouchListener implements View.OnTouchListener {
    private static final LyricTouchListener INSTANCE = new LyricTouchListener();

    private LyricTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return MovieLyricsView.isActionMove(view, motionEvent);
    }
}
