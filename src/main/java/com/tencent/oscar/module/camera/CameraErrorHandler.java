/*
 * Handles system camera errors. onError reacts only to a dead media server, and it does so by
 * sending a local broadcast instead of touching the UI directly. showCameraRunException then shows
 * a dialog that cannot be cancelled. Its confirm button goes through RunExceptionClickListener
 * back to onRunExceptionConfirm, which cancels the capture.
 */
package com.tencent.oscar.module.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;

/**
 * 相机遇到系统异常的处理回调
 */
final class CameraErrorHandler implements CameraErrorCallback {

    final BaseCameraActivity activity;

    CameraErrorHandler(BaseCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Other error codes are only logged. This keeps recovery limited to the case where the camera
     * service itself is gone.
     */
    @Override
    public void onError(int error, Camera camera) {
        Logger.error(activity.logTag, "[onError] + BEGIN, error = "
                + error);

        //当前仅仅特指处理相机直接出现的问题
        if (error != Camera.CAMERA_ERROR_SERVER_DIED) {
            Logger.error(activity.logTag, "[onError] + END, error = "
                    + error);
            return;
        }

        Logger.error(
                activity.logTag,
                "[onError] Media server died.");
        // The intent carries no camera_id, so CameraActionReceiver, which handles this action
        // name, passes 0 as the camera id.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("action_camera_run_exception")
        );
    }

    /**
     * 显示遇到系统异常后的错误信息
     *
     * @param cameraId int
     */
    public void showCameraRunException(final int cameraId) {
        // The dialog needs the activity's UI thread, so call this from there, as
        // CameraActionReceiver.onReceive does.
        Logger.error(
                activity.logTag,
                "[onCameraRunException] + BEGIN, cameraId = "
                        + cameraId
        );

        // Because the dialog is not cancelable, the back key cannot dismiss it; the confirm button
        // is the only way out.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.error_camera_run_exception)
                .setPositiveButton(R.string.confirm, RunExceptionClickListener.create(this))
                .create()
                .show();

        Logger.error(
                activity.logTag,
                "[onCameraRunException] + END, cameraId = "
                        + cameraId
        );
    }

    /**
     * Runs when the confirm button is clicked: it dismisses the dialog, then ends the capture
     * through the activity.
     */
    final void onRunExceptionConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onCaptureCancelled();
    }

}
