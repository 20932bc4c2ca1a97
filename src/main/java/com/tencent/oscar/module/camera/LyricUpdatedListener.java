package com.tencent.oscar.module.camera;

import com.tencent.oscar.model.LyricLine;
import com.tencent.oscar.module.camera.view.LyricSelectionListener;

import java.lang.ref.WeakReference;

/**
 * The actor-show lyric list's callbacks: a line coming up moves the highlight to its character's
 * player, and a checked pause point pauses the take there.
 */
class LyricUpdatedListener implements LyricSelectionListener {
    private final WeakReference<ActorShowActivity> activityRef;

    LyricUpdatedListener(ActorShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPositionChanged(int position) {
        ActorShowActivity activity = activityRef.get();
        if (activity != null) {
            activity.pausePlay(position);
        }
    }

    @Override
    public void onLyricSelected(LyricLine line) {
        ActorShowActivity activity = activityRef.get();
        if (activity != null && line != null) {
            activity.updateLyricHighlight(line);
        }
    }
}
