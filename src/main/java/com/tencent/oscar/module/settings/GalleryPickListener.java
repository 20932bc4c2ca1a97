package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

/**
 * Opens the gallery to pick a new avatar; the picked image returns with request code 101.
 */
class GalleryPickListener implements View.OnClickListener {
    final SetProfileActivity activity;
    final ActionSheet dialog;

    GalleryPickListener(SetProfileActivity activity, ActionSheet dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Without a gallery app nothing starts, and the sheet is closed either way.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 101);
        }
        dialog.dismiss();
    }
}
