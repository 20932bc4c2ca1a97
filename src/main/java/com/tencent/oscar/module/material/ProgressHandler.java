/*
 * Polls MediaPlayerManager every 100 ms and writes the playback percentage to the fragment's round
 * progress bar. showPlayingState starts the loop; pause, stop, reset and release cancel it by
 * removing queued messages.
 */
package com.tencent.oscar.module.material;

import android.os.Handler;
import android.os.Message;

import com.tencent.oscar.module.camera.MediaPlayerManager;

import java.lang.ref.WeakReference;

class ProgressHandler extends Handler {

    /**
     * A weak reference keeps queued messages from holding the fragment in memory.
     */
    private final WeakReference<MaterialDetailFragment> fragmentRef;

    ProgressHandler(MaterialDetailFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        MaterialDetailFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.playProgressBar != null) {
            // Position over duration as a whole percentage; for example, 30000 ms of 120000 ms
            // gives 25.
            int progress = (int) ((MediaPlayerManager.getInstance().getCurrentPosition() * 100.0) / MediaPlayerManager.getInstance().getDuration());
            fragment.playProgressBar.setProgress(progress);
            // Polling stops by itself once progress reaches 100.
            if (progress < 100) {
                sendEmptyMessageDelayed(1, 100);
            }
        }
    }

    /**
     * Removes pending ticks and clears the reference, so a message handled afterwards finds no
     * fragment and does nothing.
     */
    public void release() {
        removeCallbacksAndMessages(null);
        fragmentRef.clear();
    }
}
