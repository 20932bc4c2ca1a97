/*
 * Drives the round progress ring of one MaterialHolder by polling the media player every 100 ms. A
 * single shared instance lives in MaterialHolder.progressHandler, is created on the first
 * startProgress call, and is pointed at a new holder on each start. handleMessage recomputes the
 * percentage and posts itself again, and the loop ends when the holder is collected or the
 * duration is negative.
 */
package com.tencent.oscar.module.library.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.oscar.R;
import com.tencent.oscar.module.camera.MediaPlayerManager;

import java.lang.ref.WeakReference;

public class ProgressHandler extends Handler {
    private WeakReference<MaterialHolder> holder;

    static void startProgress(MaterialHolder materialHolder) {
        if (MaterialHolder.progressHandler == null) {
            // The no-argument Handler constructor binds to the looper of the thread making this
            // first call.
            MaterialHolder.progressHandler = new ProgressHandler();
        }

        MaterialHolder.progressHandler.holder = new WeakReference<>(materialHolder);
        // The message code is the round_progress_bar resource id, used here only as a what value.
        MaterialHolder.progressHandler.sendEmptyMessageDelayed(
                R.id.round_progress_bar, 100);
    }

    @Override
    public void handleMessage(Message msg) {
        MaterialHolder materialHolder = holder.get();
        if (materialHolder == null || MediaPlayerManager.getInstance()
                .getDuration() < 0) {
            removeCallbacksAndMessages(null);
            return;
        }
        switch (msg.what) {
            case R.id.round_progress_bar:
                // Percentage played, e.g. position 2500 of duration 10000 gives 100.0 * 2500 /
                // 10000 = 25.
                int progress = (int) (100.0 * MediaPlayerManager.getInstance()
                        .getCurrentPosition()
                        / MediaPlayerManager.getInstance().getDuration());
                materialHolder.roundProgress.setProgress(progress);
                sendEmptyMessageDelayed(
                        R.id.round_progress_bar,
                        100);
                break;
        }
    }

    /**
     * 停止进度显示
     */
    public void stopProgress() {
        removeCallbacksAndMessages(null);
    }
}
