/*
 * Bridges the video player's QLog interface to the app Logger; initVideoPlayer installs it on
 * VideoManager. Each level maps to the Logger method of the same level with the same tag, message
 * and throwable. Every method returns 0 whatever Logger did.
 */
package com.tencent.oscar.app;

import com.tencent.mobileqq.qzoneplayer.util.QLog;
import com.tencent.oscar.base.utils.Logger;

final class QLogAdapter implements QLog {
    @Override
    public int v(String TAG, String msg) {
        Logger.verbose(TAG, msg);
        return 0;
    }

    @Override
    public int v(String TAG, String msg, Throwable tr) {
        Logger.verbose(TAG, msg, tr);
        return 0;
    }

    @Override
    public int d(String TAG, String msg) {
        Logger.debug(TAG, msg);
        return 0;
    }

    @Override
    public int d(String TAG, String msg, Throwable tr) {
        Logger.debug(TAG, msg, tr);
        return 0;
    }

    @Override
    public int i(String TAG, String msg) {
        Logger.info(TAG, msg);
        return 0;
    }

    @Override
    public int i(String TAG, String msg, Throwable tr) {
        Logger.info(TAG, msg, tr);
        return 0;
    }

    @Override
    public int w(String TAG, String msg) {
        Logger.warn(TAG, msg);
        return 0;
    }

    @Override
    public int w(String TAG, String msg, Throwable tr) {
        Logger.warn(TAG, msg, tr);
        return 0;
    }

    @Override
    public int w(String TAG, Throwable tr) {
        // QLog's throwable-only warning has no message, so an empty string is passed to
        // Logger.warn.
        Logger.warn(TAG, "", tr);
        return 0;
    }

    @Override
    public int e(String TAG, String msg) {
        Logger.error(TAG, msg);
        return 0;
    }

    @Override
    public int e(String TAG, String msg, Throwable tr) {
        Logger.error(TAG, msg, tr);
        return 0;
    }
}
