/*
 * Runnable posted from SetCoverActivity.onCreate; running it syncs the pager and highlight to the
 * current selection through syncPagerSelection.
 */
package com.tencent.oscar.module.preview;

final class SetCoverInitTask
        implements Runnable {
    private final SetCoverActivity activity;

    private SetCoverInitTask(SetCoverActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SetCoverActivity activity) {
        return new SetCoverInitTask(activity);
    }

    public void run() {
        this.activity.syncPagerSelection();
    }
}
