/*
 * Posted from ShareSinaActivity.onResume after one second; it shows the keyboard first, then puts
 * the cursor at the text end.
 */
package com.tencent.oscar.module.share.sina;

class FocusInputRunnable implements Runnable {
    final ShareSinaActivity activity;

    FocusInputRunnable(ShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showKeyboard();
        activity.moveCursorToEnd();
    }
}
