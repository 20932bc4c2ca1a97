package com.tencent.oscar.module.main.feed;

/**
 * Runs the delayed step scheduled in onComplete; the emitted value must be an Integer.
 */
final class PreloadAction implements rx.c.b_2 {
    private final VideoPlayerListener target;

    private PreloadAction(final VideoPlayerListener target) {
        this.target = target;
    }

    public static rx.c.b_2 create(final VideoPlayerListener target) {
        return new PreloadAction(target);
    }

    @Override
    public void a(final Object obj) {
        this.target.onDelayedStop((Integer) obj);
    }
}
