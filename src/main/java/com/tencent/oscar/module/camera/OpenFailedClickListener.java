/*
 * Click listener for the open-failure dialog that forwards to
 * CameraStateCallback.onOpenFailedConfirm, which dismisses and cancels capture. The private
 * constructor leaves create() as the way to build one.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;

final class OpenFailedClickListener implements DialogInterface.OnClickListener {

    private final CameraStateCallback owner;

    private OpenFailedClickListener(CameraStateCallback owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(CameraStateCallback owner) {
        return new OpenFailedClickListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onOpenFailedConfirm(dialog, which);
    }

}
