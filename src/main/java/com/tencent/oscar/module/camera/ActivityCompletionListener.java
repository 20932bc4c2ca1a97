/*
 * Abstract base for media-player completion callbacks that reach ActorShowActivity through a weak
 * reference, so the listener does not keep the activity alive.
 */
package com.tencent.oscar.module.camera;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

abstract class ActivityCompletionListener implements IMediaPlayer.OnCompletionListener {

    /**
     * Subclasses must treat get() returning null as the activity having been collected.
     */
    public WeakReference<ActorShowActivity> activityRef;

    public ActivityCompletionListener(ActorShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

}
