package com.tencent.oscar.module.library;

import android.view.View;

/**
 * Closes the material library as back would.
 */
class BackClickListener implements View.OnClickListener {
    private final MaterialLibraryTabActivity activity;

    BackClickListener(MaterialLibraryTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
