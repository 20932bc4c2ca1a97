package com.tencent.oscar.module.text.widget;

import android.view.ViewTreeObserver;

/**
 * Draws the blurred background once the view knows its place, then stops listening.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FontEditView view;

    LayoutListener(FontEditView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.refreshPreview();
    }
}
