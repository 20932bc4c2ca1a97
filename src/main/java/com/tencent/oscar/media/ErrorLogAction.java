/*
 * Stateless singleton Rx error handler that casts each received object to Throwable and hands it
 * to VideoPlayerManager.logError; startProgressMonitor() subscribes it as the interval's error
 * callback.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {

    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    private ErrorLogAction() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object o) {
        VideoPlayerManager.logError((Throwable) o);
    }

}
