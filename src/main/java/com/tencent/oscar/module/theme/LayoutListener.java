package com.tencent.oscar.module.theme;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the shutter bar is laid out, the video is lifted above it, so no part of the picture sits
 * under the bar; then it stops listening.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final OriginalThemeActivity activity;

    LayoutListener(OriginalThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int barHeight = activity.mShutterBarRoot.getHeight();
        if (barHeight <= 0) {
            return;
        }
        activity.mShutterBarRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = activity.mXEngineView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams && ((ViewGroup.MarginLayoutParams) params).bottomMargin != barHeight) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = barHeight;
            activity.mXEngineView.setLayoutParams(params);
        }
    }
}
