/*
 * Routes the upload library's logging calls to the app Logger, with each method returning 0.
 * Two-argument calls go to verbose, debug, info, warn or error by method. The throwable variants
 * go to info for a, warn for a(tag, throwable) and b, and error for c.
 */
package com.tencent.oscar.utils.upload;

import com.tencent.oscar.base.utils.Logger;

public class UploadLogger implements com.tencent.upload.uinterface.IUploadLog {
    @Override
    public int a(String tag, String msg) {
        Logger.verbose(tag, msg);
        return 0;
    }

    @Override
    public int b(String tag, String msg) {
        Logger.debug(tag, msg);
        return 0;
    }

    @Override
    public int c(String tag, String msg) {
        Logger.info(tag, msg);
        return 0;
    }

    @Override
    public int a(String tag, String msg, Throwable throwable) {
        Logger.info(tag, msg, throwable);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        Logger.warn(tag, msg);
        return 0;
    }

    @Override
    public int a(String tag, Throwable throwable) {
        // The String cast selects Logger.warn's message-and-throwable overload, logging the
        // throwable with no message.
        Logger.warn(tag, (String) null, throwable);
        return 0;
    }

    @Override
    public int b(String tag, String msg, Throwable throwable) {
        Logger.warn(tag, msg, throwable);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        Logger.error(tag, msg);
        return 0;
    }

    @Override
    public int c(String tag, String msg, Throwable throwable) {
        Logger.error(tag, msg, throwable);
        return 0;
    }
}
