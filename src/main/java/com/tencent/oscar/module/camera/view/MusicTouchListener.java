/*
 * Shared, stateless touch listener whose result comes from MusicLyricsView.isActionMove; a true
 * result consumes the event, so the view's own touch handling is skipped.
 */
package com.tencent.oscar.module.camera.view;

import android.view.MotionEvent;
import android.view.View;

final class MusicTouchListener implements View.OnTouchListener {
    private static final MusicTouchListener INSTANCE = new MusicTouchListener();

    private MusicTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View View, MotionEvent motionEvent) {
        return MusicLyricsView.isActionMove(View, motionEvent);
    }
}
