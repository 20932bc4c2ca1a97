/*
 * Hides the emoticon placeholder in the fragment's layout whenever the emoticon popup is
 * dismissed, by any path.
 */
package com.tencent.oscar.widget.comment;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CommentPostBoxFragment fragment;

    PopupDismissListener(CommentPostBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.emoPanelHolder.setVisibility(View.GONE);
    }
}
