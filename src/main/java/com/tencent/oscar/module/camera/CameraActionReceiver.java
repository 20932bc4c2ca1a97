/*
 * Turns local camera broadcasts into calls on the activity: adapter-check completion, camera open
 * failure, and camera run exceptions. Each call is made on the activity's openCallback or
 * previewCallback, or on the activity itself.
 */
package com.tencent.oscar.module.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;

class CameraActionReceiver extends BroadcastReceiver {

    final BaseCameraActivity activity;

    CameraActionReceiver(BaseCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(activity.logTag, "[onReceive] action = " + action);

        // A null or empty action ends here; TextUtils.isEmpty treats both the same.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Only this action is matched case-sensitively; the other two ignore case.
        if (action.equals("action_check_adapter_version_finish")) {
            activity.onAdapterCheckFinished();
        } else if (action.equalsIgnoreCase("action_camera_open_failed")) {
            // A sender that omits camera_id yields camera 0.
            activity.openCallback.onCameraOpenFailure(intent.getIntExtra("camera_id", 0));
        } else if (action.equalsIgnoreCase("action_camera_run_exception")) {
            activity.previewCallback.showCameraRunException(intent.getIntExtra("camera_id", 0));
        }
    }

}
