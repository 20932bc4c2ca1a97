package com.tencent.oscar.module.theme;

import com.tencent.oscar.base.utils.Logger;

/**
 * Copies the rendered video into the gallery, off the main thread.
 */
class SaveToMediaTask implements Runnable {
    private static final String TAG = "SaveToMediaTask";
    private final OriginalThemeActivity activity;

    SaveToMediaTask(OriginalThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String saved = activity.saveToMedia();
        Logger.d(TAG, "saved to media: " + saved);
    }
}
