package com.tencent.oscar.module.theme;

import android.view.View;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.xffects.effects.PlayerListener;

/**
 * Debug builds only: the progress bar follows the engine's player, and its states are logged.
 */
class DebugPlayerListener implements PlayerListener {
    private static final String TAG = "ThemePlayer";
    private final OriginalThemeActivity activity;

    DebugPlayerListener(OriginalThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int current, int duration) {
        if (activity.mProgressbar != null) {
            activity.mProgressbar.setMax(duration);
            activity.mProgressbar.setProgress(current);
        }
    }

    @Override
    public void onPreparing() {
        Logger.d(TAG, "preparing");
    }

    @Override
    public void onPrepared(int duration) {
        Logger.d(TAG, "prepared, duration = " + duration);
    }

    @Override
    public void onPlayStart() {
        Logger.d(TAG, "play start");
        if (activity.mProgressbar != null) {
            activity.mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompleted() {
        Logger.d(TAG, "completed");
    }

    @Override
    public void onError() {
        Logger.e(TAG, "player error");
    }
}
