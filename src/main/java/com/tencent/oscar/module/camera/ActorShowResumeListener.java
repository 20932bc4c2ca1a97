/*
 * Listens for a countdown's end and calls the activity's resumeAfterCountDown, unlike
 * ActorShowCountDownListener, which calls onCountDownFinished for the same event; instances are
 * built through create.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.OnCountDownFinishedListener;

final class ActorShowResumeListener implements OnCountDownFinishedListener {
    private final ActorShowActivity activity;

    private ActorShowResumeListener(ActorShowActivity activity) {
        this.activity = activity;
    }

    public static OnCountDownFinishedListener create(ActorShowActivity activity) {
        return new ActorShowResumeListener(activity);
    }

    @Override
    public void onCountDownFinished() {
        activity.resumeAfterCountDown();
    }
}
