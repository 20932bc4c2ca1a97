package com.tencent.oscar.module.camera;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Scrolls the start marker to the top once the layout has been measured, then unregisters itself so
 * later layout passes do not scroll again.
 */
class LyricScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CutLyricActivity activity;

    LyricScrollListener(CutLyricActivity cutLyricActivity) {
        this.activity = cutLyricActivity;
    }

    @Override
    @TargetApi(16)
    public void onGlobalLayout() {
        this.activity.mSVLyricRoot.scrollBy(0, this.activity.startCoordinate);
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= 16) {
            this.activity.mLyricList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.activity.mLyricList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
