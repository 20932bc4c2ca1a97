/*
 * Reacts to camera state failures for BaseCameraActivity by marking the activity and showing a
 * dialog that cannot be cancelled. Disabled and open-failure events also set cameraState to 5 and
 * raise their own flag; reconnect failure changes no state. Each dialog's confirm button ends the
 * same way, by dismissing it and calling onCaptureCancelled. The dialogs are shown on the
 * activity, so these callbacks must run on its UI thread.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;

final class CameraStateCallback implements CameraStateListener {

    final BaseCameraActivity activity;

    CameraStateCallback(BaseCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Reached when CameraHolder.openCamera finds cameras disabled by policy, posted through the
     * handler the caller supplied.
     */
    @Override
    public void onCameraDisabled(int cameraId) {
        Logger.error(
                activity.logTag,
                "[onCameraDisabled] + BEGIN, cameraId = "
                        + cameraId
        );
        // The flag and state are set before the dialog, so the activity already sees the failure
        // while the dialog is up.
        activity.cameraDisabled = true;
        activity.cameraState = 5;
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.error_camera_disabled)
                .setPositiveButton(R.string.confirm, new DisabledClickListener(this))
                .create()
                .show();

        Logger.error(
                activity.logTag,
                "[onCameraDisabled] + END, cameraId = "
                        + cameraId
        );

    }

    /**
     * Reached through CameraActionReceiver on action_camera_open_failed, with the broadcast's
     * camera_id or 0.
     */
    @Override
    public void onCameraOpenFailure(int cameraId) {
        Logger.error(
                activity.logTag,
                "[onCameraOpenFailure] + BEGIN, cameraId = "
                        + cameraId
        );

        activity.openCameraFailed = true;
        activity.cameraState = 5;
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.error_camera_open_failed)
                .setPositiveButton(R.string.confirm, OpenFailedClickListener.create(this))
                .create()
                .show();

        Logger.error(
                activity.logTag,
                "[onCameraOpenFailure] + END, cameraId = "
                        + cameraId
        );
    }

    /**
     * Called by OpenFailedClickListener: it dismisses the dialog and then cancels the capture.
     */
    final void onOpenFailedConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onCaptureCancelled();
    }

    /**
     * Reuses the run-exception message and leaves cameraState and the failure flags unchanged.
     */
    @Override
    public void onCameraReconnectFailure(CameraManager mgr) {
        Logger.error(
                activity.logTag,
                "[onCameraReconnectFailure] + BEGIN, mgr = "
                        + mgr
        );
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.error_camera_run_exception)
                .setPositiveButton(R.string.confirm, ReconnectClickListener.create(this))
                .create()
                .show();

        Logger.error(
                activity.logTag,
                "[onCameraReconnectFailure] + END, mgr = "
                        + mgr
        );
    }

    /**
     * Called by ReconnectClickListener; the outcome matches the other confirm paths.
     */
    final void onReconnectConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onCaptureCancelled();
    }

}
