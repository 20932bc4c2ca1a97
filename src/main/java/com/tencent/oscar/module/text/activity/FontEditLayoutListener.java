package com.tencent.oscar.module.text.activity;

import android.view.ViewTreeObserver;

/**
 * Once the editor is laid out, the background view gets the photo and builds its blurred copy;
 * then it stops listening.
 */
class FontEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FontEditActivity activity;

    FontEditLayoutListener(FontEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.fontEditView != null && activity.fontEditView.imageUri == null) {
            activity.fontEditView.imageUri = activity.photoUri;
            activity.fontEditView.init();
        }
    }
}
