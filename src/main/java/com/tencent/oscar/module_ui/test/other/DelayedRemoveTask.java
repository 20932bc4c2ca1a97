package com.tencent.oscar.module_ui.test.other;

/**
 * The second half of "change": once the removed button has animated away, a new one is added in
 * its place.
 */
class DelayedRemoveTask implements Runnable {
    final TestAnimateLayoutChangesActivity activity;

    DelayedRemoveTask(TestAnimateLayoutChangesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity may have been closed during the delay.
        if (!activity.isFinishing()) {
            activity.addButton("btn", null);
        }
    }
}
