/*
 * Forwards the end of a countdown to the activity's onCountDownFinished. Instances come only from
 * create, which binds one activity for the listener's lifetime in a final field that is never
 * replaced.
 */
package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.OnCountDownFinishedListener;

final class ActorShowCountDownListener implements OnCountDownFinishedListener {
    private final ActorShowActivity activity;

    private ActorShowCountDownListener(ActorShowActivity activity) {this.activity = activity;}

    public static OnCountDownFinishedListener create(ActorShowActivity activity) {
        return new ActorShowCountDownListener(activity);
    }

    @Override
    public void onCountDownFinished() {
        activity.onCountDownFinished();
    }
}
