/*
 * Forwards debounced clicks on the save-to-media button to MsPreviewActivity.onSave2MediaClick.
 * PreviewActivityBinding installs it in its constructor and removes it in unbind.
 */
package com.tencent.oscar.module.preview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveMediaClickListener extends DebouncingOnClickListener {
    final PreviewActivityBinding binding;
    final MsPreviewActivity activity;

    SaveMediaClickListener(PreviewActivityBinding _binding, MsPreviewActivity _activity) {
        binding = _binding;
        activity = _activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onSave2MediaClick();
    }
}
