/*
 * When Mp4Saver recording stops, checks that every saver's output file exists. It then joins the
 * paths with spaces and asks the activity to merge them. A single missing file shows a failure
 * toast and stops the merge.
 */
package com.tencent.oscar.module.camera;

import com.tencent.common.Mp4Saver;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;

import java.io.File;
import java.lang.ref.WeakReference;

class RecordCompleteListener implements Mp4Saver.OnStopRecordCompleteListener {

    /**
     * Held weakly; a collected activity makes onStopRecordComplete do nothing.
     */
    public WeakReference<ActorShowActivity> activityRef;

    public RecordCompleteListener(ActorShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onStopRecordComplete() {
        ActorShowActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        StringBuilder pathBuilder = new StringBuilder();
        // Each entry of mSavers is cast to Mp4Saver, so the list must hold only Mp4Saver objects.
        for (int i = 0; i < activity.mSavers.size(); i++) {
            String path = ((Mp4Saver) activity.mSavers.get(i)).mSavePath;
            File file = new File(path);
            if (!file.exists())
            {
                ToastUtils.show(activity, R.string.camera_record_fail);
                return;
            }
            // Example: savers writing a.mp4 and b.mp4 build "a.mp4 b.mp4 ", which trim turns into
            // "a.mp4 b.mp4". An empty saver list passes an empty string.
            pathBuilder.append(((Mp4Saver) activity.mSavers.get(i)).mSavePath).append(" ");
        }
        // The flag is set only after every file check passes, right before the merge request.
        CameraHelper.isRecording = true;
        activity.requestVideoMerge(pathBuilder.toString().trim());
    }

}
