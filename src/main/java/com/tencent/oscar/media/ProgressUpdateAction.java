/*
 * Rx tick handler that passes each emitted Long to its manager's onProgressTick();
 * startProgressMonitor() subscribes it to a 300 ms interval on the main thread.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class ProgressUpdateAction implements Action1 {

    private final VideoPlayerManager owner;

    private ProgressUpdateAction(final VideoPlayerManager mgr) {
        owner = mgr;
    }

    public static Action1 create(final VideoPlayerManager mgr) {
        return new ProgressUpdateAction(mgr);
    }

    @Override
    public void call(final Object o) {
        owner.onProgressTick((Long) o);
    }
}
