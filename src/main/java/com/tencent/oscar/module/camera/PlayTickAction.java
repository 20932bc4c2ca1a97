/*
 * Passes each emitted tick to the activity's onPlayTick.
 */
package com.tencent.oscar.module.camera;

final class PlayTickAction implements rx.functions.Action1 {
    private final ActorShowActivity activity;

    private PlayTickAction(ActorShowActivity activity) {this.activity = activity;}

    public static rx.functions.Action1 create(ActorShowActivity activity) {
        return new PlayTickAction(activity);
    }

    @Override
    public void call(Object tick) {
        activity.onPlayTick((Long) tick);
    }

}
