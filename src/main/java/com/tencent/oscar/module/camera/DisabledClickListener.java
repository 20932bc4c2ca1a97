/*
 * Confirm-button listener for the camera-disabled dialog. It dismisses the dialog and calls
 * onCaptureCancelled on the owner's activity directly.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;

class DisabledClickListener implements DialogInterface.OnClickListener {

    final CameraStateCallback owner;

    DisabledClickListener(CameraStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.onCaptureCancelled();
    }

}
