package com.tencent.oscar.module.main.feed;

/**
 * Runs the delayed step scheduled in onComplete; the emitted value must be an Integer.
 */
final class PreloadAction implements rx.functions.Action1 {
    private final VideoPlayerListener target;

    private PreloadAction(final VideoPlayerListener target) {
        this.target = target;
    }

    public static rx.functions.Action1 create(final VideoPlayerListener target) {
        return new PreloadAction(target);
    }

    @Override
    public void call(final Object obj) {
        this.target.onDelayedStop((Integer) obj);
    }
}
