package com.tencent.oscar.module.camera.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a tap on a lyric row seek to that line: the tapped line becomes the current one. Drags
 * still scroll the list.
 */
class LyricTouchSeekListener implements View.OnTouchListener {
    private final PlayerLyricsView lyricsView;
    private float downY;

    LyricTouchSeekListener(PlayerLyricsView lyricsView) {
        this.lyricsView = lyricsView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < v.getResources().getDisplayMetrics().density * 8) {
                    int position = lyricsView.pointToPosition((int) event.getX(), (int) event.getY());
                    if (position >= 0 && position < lyricsView.mLyrics.size()) {
                        lyricsView.mCurrentLyricIndex = position - 1;
                        lyricsView.updateProgress(lyricsView.mLyrics.get(position).startTime);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
