package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.ActionListener;

/**
 * Forwards the count down finish callback to ActorShowActivity.resumeAfterCountDown.
 */
final class ActorShowResumeListener implements ActionListener {
    private final ActorShowActivity activity;

    private ActorShowResumeListener(ActorShowActivity activity) {
        this.activity = activity;
    }

    public static ActionListener create(ActorShowActivity activity) {
        return new ActorShowResumeListener(activity);
    }

    @Override
    public void onClick() {
        activity.resumeAfterCountDown();
    }
}
