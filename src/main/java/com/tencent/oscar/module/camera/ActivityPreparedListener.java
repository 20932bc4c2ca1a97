/*
 * Abstract base for player-prepared callbacks; subclasses read the activity through a weak
 * reference and skip their work when it has been collected.
 */
package com.tencent.oscar.module.camera;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

// CHECKSTYLE:OFF
abstract class ActivityPreparedListener implements IMediaPlayer.OnPreparedListener {

    public WeakReference<ActorShowActivity> activityRef;

    public ActivityPreparedListener(ActorShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
