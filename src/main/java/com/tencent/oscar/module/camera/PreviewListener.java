package com.tencent.oscar.module.camera;

import java.lang.ref.WeakReference;

/**
 * The actor-show preview's callbacks: a ready surface starts the camera preview into it (it
 * does nothing while the camera is not open yet), and a new size
 * goes to the screen's layout. Frames read back are not needed there.
 */
class PreviewListener implements com.tencent.oscar.module.camera.filter.PreviewListener {
    private final WeakReference<ActorShowActivity> activityRef;

    PreviewListener(ActorShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFrameData(int width, int height, byte[] data) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
        ActorShowActivity activity = activityRef.get();
        if (activity != null) {
            activity.onSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceReady() {
        ActorShowActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.setupPreview(0);
        }
    }
}
