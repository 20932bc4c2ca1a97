/*
 * Handles the camera choice of an avatar action sheet: it makes a uniquely named cache file,
 * stores its path in the host fragment's avatarPath, and asks a camera app to write the photo
 * there. The fragment gets the outcome under request code 102.
 */
package com.tencent.oscar.module.main.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.widget.dialog.ActionSheet;

import java.io.File;
import java.util.UUID;

class AvatarCameraClickListener implements View.OnClickListener {
    final ProfileFragment host;
    final Activity activity;
    final ActionSheet dialog;

    AvatarCameraClickListener(ProfileFragment host, Activity activity, ActionSheet dialog) {
        this.host = host;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        File avatarFile = CacheDirs.getCacheFile("avatar_" + UUID.randomUUID().toString());
        // Without a cache file nothing happens and the sheet stays open.
        if (avatarFile != null) {
            host.avatarPath = avatarFile.toString();
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app handles the capture intent, no activity starts, but the sheet is still
            // dismissed and avatarPath keeps the new path.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(host.avatarPath)));
                host.startActivityForResult(intent, 102);
            }

            dialog.dismiss();
        }
    }
}
