package com.tencent.oscar.module.camera;

/**
 * Holds the activity strongly, unlike the player listeners; a() runs beforeCountDown.
 */
final class ActorShowCountDownAction implements rx.c.a_2 {

    private final ActorShowActivity activity;

    public static rx.c.a_2 create(ActorShowActivity activity) {
        return new ActorShowCountDownAction(activity);
    }

    private ActorShowCountDownAction(ActorShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.beforeCountDown();
    }

}
