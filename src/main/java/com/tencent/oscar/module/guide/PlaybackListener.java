/*
 * Reacts to guide-video events. On progress it reveals the done button once the position reaches
 * 3000. On error it stops playback, hides the player, and shows the static image and the done
 * button. All other callbacks do nothing.
 */
package com.tencent.oscar.module.guide;

import android.view.View;
import android.widget.ImageView;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.widget.VideoPlayer;
import com.tencent.oscar.widget.VideoPlayerListener;

import java.lang.ref.WeakReference;

final class PlaybackListener implements VideoPlayerListener {
    final WeakReference<View> doneButtonRef;
    final VideoPlayer player;
    final ImageView guideImage;

    PlaybackListener(WeakReference<View> ref, VideoPlayer player, ImageView imageView) {
        this.doneButtonRef = ref;
        this.player = player;
        this.guideImage = imageView;
    }

    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onPlaying() {
    }

    public void onPaused(boolean paused) {
    }

    /**
     * 播放进度回调，进度达到3000后显示完成按钮
     */
    public void onProgress(int duration, int position, boolean buffering, int bufferingPercentage) {
        if (doneButtonRef != null && doneButtonRef.get() != null) {
            View doneButton = doneButtonRef.get();
            if (doneButton != null) {
                // Position 2999 keeps the button hidden and 3000 shows it. The visibility check
                // keeps later ticks from setting it and logging again.
                if (doneButton.getVisibility() != View.VISIBLE && position >= 3000) {
                    Logger.i(GuideDialog.TAG, "show done btn");
                    doneButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onCompleted() {
    }

    public void onReset() {
    }

    public void onError() {
        if (player != null) {
            // Stops the player before hiding it, so the static image replaces a player that is no
            // longer running.
            player.stopPlayback2();
            player.setVisibility(View.GONE);
        }

        guideImage.setVisibility(View.VISIBLE);

        if (doneButtonRef != null && doneButtonRef.get() != null) {
            View doneButton = doneButtonRef.get();
            if (doneButton != null) {
                if (doneButton.getVisibility() != View.VISIBLE) {
                    Logger.i(GuideDialog.TAG, "show done btn");
                    doneButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
