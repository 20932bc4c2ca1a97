package com.tencent.oscar.module.camera;

import android.graphics.SurfaceTexture;

import com.tencent.common.Mp4Saver;
import com.tencent.oscar.utils.MaterialUtils;

import java.lang.ref.WeakReference;

/**
 * The actor-show preview's callbacks: a ready surface starts the camera preview into it (it
 * does nothing while the camera is not open yet) and listens for its frames, and a new size
 * goes to the screen's layout. Each camera frame goes to onAudioSample with the music's
 * position while a take records (-1 otherwise, which only refreshes the preview), or, for a
 * mask-video style, to recordSpringFestivalMaterial, which reads the mask video's frame at
 * that position; a frame read back goes to the current saver.
 */
class PreviewListener implements com.tencent.oscar.module.camera.filter.PreviewListener, SurfaceTexture.OnFrameAvailableListener {
    private final WeakReference<ActorShowActivity> activityRef;

    PreviewListener(ActorShowActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Called on the GL thread with the frame's time in its segment and in the music; the saver
     * encodes it at its music time.
     */
    @Override
    public void onFrameData(int dataSourceTimeMs, int audioSampleTimeMs, byte[] data) {
        ActorShowActivity activity = activityRef.get();
        Mp4Saver saver = activity != null ? activity.mCurrentSaver : null;
        if (saver != null && data != null && data.length > 0) {
            int previousTimestamp;
            synchronized (ActorShowActivity.sRecordLock) {
                previousTimestamp = saver.mLastRecordTimeStamp;
                saver.mLastRecordTimeStamp = audioSampleTimeMs;
            }
            saver.encodeVideo(previousTimestamp, audioSampleTimeMs, data, data.length);
        }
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
            activity.mPreviewTexture = activity.videoPreview.getInputSurfaceTexture();
            activity.mPreviewTexture.setOnFrameAvailableListener(this);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        ActorShowActivity activity = activityRef.get();
        if (activity != null) {
            boolean recording = activity.mVideoState == ActorShowActivity.VIDEO_STATE_STARTED;
            if (recording && MaterialUtils.isMaskVideoStyle(activity.mMovieStyle)) {
                activity.recordSpringFestivalMaterial(MediaPlayerManager.getInstance().getCurrentPosition());
            } else {
                activity.onAudioSample(recording ? MediaPlayerManager.getInstance().getCurrentPosition() : -1);
            }
        }
    }
}
