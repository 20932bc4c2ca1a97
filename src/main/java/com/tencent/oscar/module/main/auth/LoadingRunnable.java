/*
 * Shows or hides the login progress bar for AuthFragment.showLoading, and pauses the background
 * video on KITKAT and later when the bar first appears.
 */
package com.tencent.oscar.module.main.auth;

import android.os.Build;
import android.view.View;

class LoadingRunnable implements Runnable {
    final AuthFragment fragment;
    final boolean visible;

    LoadingRunnable(AuthFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            // The isShown check keeps a repeat show from pausing the video again; hiding the bar
            // does not resume the video.
            if (!fragment.loginProgress.isShown()) {
                fragment.loginProgress.setVisibility(View.VISIBLE);

                if (fragment.videoPlayer != null && fragment.videoPlayer.getVisibility() == View.VISIBLE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        fragment.videoPlayer.pause();
                    }
                }
            }
        } else {
            if (fragment.loginProgress != null)
                fragment.loginProgress.setVisibility(View.GONE);
        }
    }
}
