/*
 * Runnable that calls the given activity's enableConfirm on whatever thread runs it.
 */
package com.tencent.oscar.module.camera;

final class EnableConfirmTask implements Runnable {
    private final CutLyricActivity activity;

    private EnableConfirmTask(CutLyricActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(CutLyricActivity activity) {
        return new EnableConfirmTask(activity);
    }

    @Override
    public void run() {
        activity.enableConfirm();
    }
}
