/*
 * Handles the pick-image action sheet item. It opens any gallery app that can handle ACTION_PICK
 * for images, then closes the sheet whether or not one exists.
 */
package com.tencent.oscar.module.main.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

class PickImageClickListener implements View.OnClickListener {

    final ProfileFragment fragment;
    final Activity activity;
    final ActionSheet dialog;

    PickImageClickListener(ProfileFragment fragment, Activity activity, ActionSheet dialog) {
        this.fragment = fragment;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 打开相册
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        // Without this check, startActivityForResult would throw ActivityNotFoundException on a
        // device with no matching app.
        if (pickPhotoIntent.resolveActivity(this.activity.getPackageManager()) != null) {
            // The result is delivered to the fragment's onActivityResult under request code 101.
            fragment.startActivityForResult(pickPhotoIntent, 101);
        }
        this.dialog.dismiss();
    }
}
