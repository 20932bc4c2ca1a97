package com.tencent.oscar.module.camera;

import android.view.View;

/**
 * Passes both the captured view and the clicked view to the static hideView, which hides
 * the captured one.
 */
final class HideViewClickListener implements View.OnClickListener {
    private final View view;

    private HideViewClickListener(View view) {
        this.view = view;
    }

    public static View.OnClickListener create(View view) {
        return new HideViewClickListener(view);
    }

    @Override
    public void onClick(View v) {
        MusicShowActivity.hideView(view, v);
    }
}
