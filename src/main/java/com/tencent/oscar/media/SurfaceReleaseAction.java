/*
 * Stateless singleton Rx action that releases whatever Surface it receives; release() sends it the
 * old surface on the computation scheduler.
 */
package com.tencent.oscar.media;

import android.view.Surface;

import rx.functions.Action1;

final class SurfaceReleaseAction implements Action1 {

    private static final SurfaceReleaseAction INSTANCE = new SurfaceReleaseAction();

    private SurfaceReleaseAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object o) {
        ((Surface) o).release();
    }
}
