package com.tencent.oscar.module.preview;

/**
 * Runnable that calls showSelectedPartner on the held activity when it runs.
 */
final class PreviewInitTask implements Runnable {
    private final PreviewActivity activity;

    private PreviewInitTask(PreviewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PreviewActivity activity) {
        return new PreviewInitTask(activity);
    }

    public void run() {
        this.activity.showSelectedPartner();
    }
}
