package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.view.ActionListener;

/**
 * Forwards the count down finish callback to ActorShowActivity.onCountDownFinished.
 */
final class ActorShowCountDownListener implements ActionListener {
    private final ActorShowActivity activity;

    private ActorShowCountDownListener(ActorShowActivity activity) {this.activity = activity;}

    public static ActionListener create(ActorShowActivity activity) {
        return new ActorShowCountDownListener(activity);
    }

    @Override
    public void onClick() {
        activity.onCountDownFinished();
    }
}
