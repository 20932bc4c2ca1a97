package com.tencent.oscar.module.camera;

/**
 * Passes each tick on to onPlayTick.
 */
final class ActorShowLongAction implements rx.functions.Action1 {
    private final ActorShowActivity activity;

    private ActorShowLongAction(ActorShowActivity activity) {this.activity = activity;}

    public static rx.functions.Action1 create(ActorShowActivity activity) {
        return new ActorShowLongAction(activity);
    }

    @Override
    public void call(Object tick) {
        activity.onPlayTick((Long) tick);
    }

}
