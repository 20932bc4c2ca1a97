package com.tencent.oscar.module.camera;

/**
 * Holds the activity strongly, unlike the player listeners; call() runs beforeCountDown.
 */
final class ActorShowCountDownAction implements rx.functions.Action0 {

    private final ActorShowActivity activity;

    public static rx.functions.Action0 create(ActorShowActivity activity) {
        return new ActorShowCountDownAction(activity);
    }

    private ActorShowCountDownAction(ActorShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.beforeCountDown();
    }

}
