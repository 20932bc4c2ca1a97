package com.tencent.oscar.module.main.feed;

/**
 * Runs the delayed step scheduled in onCompletion; the emitted value must be an Integer.
 */
final class DelayedStopAction implements rx.functions.Action1 {
    private final VideoPlayerListener target;

    private DelayedStopAction(final VideoPlayerListener target) {
        this.target = target;
    }

    public static rx.functions.Action1 create(final VideoPlayerListener target) {
        return new DelayedStopAction(target);
    }

    @Override
    public void call(final Object obj) {
        this.target.onDelayedStop((Integer) obj);
    }
}
