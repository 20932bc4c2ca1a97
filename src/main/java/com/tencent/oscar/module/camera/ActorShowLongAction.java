package com.tencent.oscar.module.camera;

/**
 * Passes each tick on to onPlayTick.
 */
final class ActorShowLongAction implements rx.c.b_2 {
    private final ActorShowActivity activity;

    private ActorShowLongAction(ActorShowActivity activity) {this.activity = activity;}

    public static rx.c.b_2 create(ActorShowActivity activity) {
        return new ActorShowLongAction(activity);
    }

    @Override
    public void a(Object tick) {
        activity.onPlayTick((Long) tick);
    }

}
