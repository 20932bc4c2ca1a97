/*
 * Click listener for the reconnect-failure dialog that forwards to
 * CameraStateCallback.onReconnectConfirm. create() is the way to build one.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;

final class ReconnectClickListener implements DialogInterface.OnClickListener {

    private final CameraStateCallback owner;

    private ReconnectClickListener(CameraStateCallback owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(CameraStateCallback owner) {
        return new ReconnectClickListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onReconnectConfirm(dialog, which);
    }

}
