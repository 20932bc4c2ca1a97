/*
 * Rx action that calls its manager's resetSpeedRecord() with the Integer it receives;
 * onNetworkStateChanged() pushes a 0 through it on the main thread.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class SpeedResetAction implements Action1 {

    private final VideoPlayerManager owner;

    private SpeedResetAction(final VideoPlayerManager mgr) {
        this.owner = mgr;
    }

    public static Action1 create(final VideoPlayerManager mgr) {
        return new SpeedResetAction(mgr);
    }

    @Override
    public void call(Object o) {
        owner.resetSpeedRecord((Integer) o);
    }

}
