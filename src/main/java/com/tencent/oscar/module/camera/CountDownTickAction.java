package com.tencent.oscar.module.camera;

/**
 * Calls onCountDownTick with the index captured at creation.
 */
final class CountDownTickAction implements rx.functions.Action0 {
    private final ActorShowActivity activity;
    private final int index;

    private CountDownTickAction(ActorShowActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static rx.functions.Action0 create(ActorShowActivity activity, int index) {
        return new CountDownTickAction(activity, index);
    }

    @Override
    public void call() {
        activity.onCountDownTick(index);
    }

}
