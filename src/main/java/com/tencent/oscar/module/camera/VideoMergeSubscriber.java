package com.tencent.oscar.module.camera;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppLog;
import com.tencent.oscar.module.effects.EffectsActivity;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * Receives the end of the take's merge on the main thread: the wait dialog goes, and the merged
 * video with its audio opens in the effects screen. A failed merge is reported and the take
 * stays discardable.
 */
class VideoMergeSubscriber extends Subscriber<Integer> {
    private static final String TAG = "VideoMergeSubscriber";

    private final WeakReference<OriginalShowActivity> activityRef;

    VideoMergeSubscriber(OriginalShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCompleted() {
        OriginalShowActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showVideoWaitCompleteDialog(false);
        if (activity.mVideoFile == null || !activity.mVideoFile.exists()) {
            ToastUtils.show(activity, R.string.camera_record_fail);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("whole_video_path", activity.mVideoFile.getAbsolutePath());
        bundle.putString("whole_audeo_path", activity.mM4aFile == null ? "" : activity.mM4aFile.getAbsolutePath());
        bundle.putString("material_id", String.valueOf(activity.mMaterialId));
        bundle.putFloat("video_aspect_ratio", activity.mVideoHeight == 0 ? 1f : (float) activity.mVideoWidth / activity.mVideoHeight);
        if (activity.getIntent().getExtras() != null) {
            bundle.putString("topic_id", activity.getIntent().getExtras().getString("topic_id", ""));
            bundle.putString("SOURCE", activity.getIntent().getExtras().getString("SOURCE", ""));
        }
        activity.startActivity(new Intent(activity, EffectsActivity.class).putExtras(bundle));
    }

    @Override
    public void onError(Throwable e) {
        AppLog.e(TAG, "merge failed: " + e);
        OriginalShowActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showVideoWaitCompleteDialog(false);
        ToastUtils.show(activity, R.string.camera_record_fail);
    }

    @Override
    public void onNext(Integer integer) {
    }
}
