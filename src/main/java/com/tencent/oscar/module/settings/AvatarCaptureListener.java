/*
 * Launches the camera to take a new avatar photo, writing it into a fresh cache file whose path is
 * left on the activity for the result step.
 */
package com.tencent.oscar.module.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.widget.dialog.ActionSheet;

import java.io.File;
import java.util.UUID;

class AvatarCaptureListener implements View.OnClickListener {
    final SetProfileActivity activity;
    final ActionSheet dialog;

    AvatarCaptureListener(SetProfileActivity activity, ActionSheet dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A random UUID gives each capture its own file. If creation returns null, nothing happens
        // and the sheet stays open.
        File newFile = CacheDirs.createCacheFile("avatar_" + UUID.randomUUID().toString());
        if (newFile != null) {
            activity.cropImagePath = newFile.toString();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera starts only when some app can handle the capture intent. Request code 102
            // is the value the activity receives back in onActivityResult.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cropImagePath)));
                activity.startActivityForResult(intent, 102);
            }
            // The sheet closes whether or not a camera app was found.
            dialog.dismiss();
        }
    }
}
