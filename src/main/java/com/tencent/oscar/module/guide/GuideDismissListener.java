package com.tencent.oscar.module.guide;

import android.content.DialogInterface;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.widget.VideoPlayer;

/**
 * Stops the guide video when the dialog goes, then tells the caller. The player is null where no
 * video is played (before Android 4.2), and the callback may be null.
 */
class GuideDismissListener implements DialogInterface.OnDismissListener {
    final VideoPlayer player;
    final GuideDismissCallback callback;

    GuideDismissListener(VideoPlayer player, GuideDismissCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.d(GuideDialog.TAG, "guide dismissed");
        if (player != null) {
            player.stopPlayback2();
        }
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
