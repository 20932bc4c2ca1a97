package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.filter.PreviewListener;

import java.lang.ref.WeakReference;

/**
 * Hands the preview's size to the screen, and opens the camera once the preview surface exists.
 * Frame data is not needed here.
 */
class OriginalShowPreviewListener implements PreviewListener {
    private final WeakReference<OriginalShowActivity> activityRef;

    OriginalShowPreviewListener(OriginalShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFrameData(int width, int height, byte[] data) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
        OriginalShowActivity activity = activityRef.get();
        if (activity != null) {
            activity.onPreviewSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceReady() {
        OriginalShowActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.onCameraReady();
        }
    }
}
