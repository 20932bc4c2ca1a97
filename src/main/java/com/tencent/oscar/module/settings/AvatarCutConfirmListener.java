/*
 * Saves the cropped avatar from the crop view into a new, uniquely named cache file, then returns
 * that file's Uri to the caller as an OK result and closes the crop screen.
 */
package com.tencent.oscar.module.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.widget.draweephotoview.PhotoCropSimpleDraweeView;

import java.io.File;
import java.util.UUID;

class AvatarCutConfirmListener implements View.OnClickListener {
    final AvatarCutActivity cutActivity;
    final PhotoCropSimpleDraweeView photoView;

    AvatarCutConfirmListener(AvatarCutActivity cutActivity, PhotoCropSimpleDraweeView photoView) {
        this.cutActivity = cutActivity;
        this.photoView = photoView;
    }

    @Override
    public void onClick(View v) {
        // The random UUID suffix gives each confirm its own file, so an earlier crop is not
        // overwritten.
        File target = CacheDirs.getCacheFile("avatar_" + UUID.randomUUID().toString());
        // If no cache file is available or saving fails, no result is set and the screen stays
        // open, so the user can try again.
        if (target != null) {
            if (photoView.saveCropToFile(target.getAbsolutePath())) {
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(target));
                cutActivity.setResult(Activity.RESULT_OK, intent);
                cutActivity.finish();
            }
        }
    }
}
