package com.tencent.oscar.module.camera;

import com.tencent.oscar.module.camera.filter.PreviewListener;

/**
 * Receives preview callbacks from the filter pipeline and writes preview size, texture and encoder
 * timestamps into the activity.
 */
class FilterCallback implements PreviewListener {
  final MusicShowActivity activity;

  FilterCallback(MusicShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSizeChanged(int w, int h) {
    // SURFACE_LOCK keeps width and height updating as a pair, so no reader sees one changed without the
    // other.
    synchronized (MusicShowActivity.SURFACE_LOCK) {
      activity.previewWidth = w;
      activity.previewHeight = h;
    }
  }

  @Override
  public void onSurfaceReady() {
    activity.surfaceTexture = activity.videoPreview.getInputSurfaceTexture();
    activity.startPreview(1);
    if (activity.cameraParameters != null) {
      // The preview is set to portrait: width is the shorter side and height the longer, so a
      // 1280x720 camera size becomes 720x1280.
      activity.defaultPreviewWidth = Math.min(activity.cameraParameters.getPreviewSize().width, activity.cameraParameters.getPreviewSize().height);
      activity.defaultPreviewHeight = Math.max(activity.cameraParameters.getPreviewSize().width, activity.cameraParameters.getPreviewSize().height);
      activity.videoPreview.setAspectRatio(activity.defaultPreviewWidth, activity.defaultPreviewHeight);
      activity.videoPreview.switchFilter(242, 0);
      activity.surfaceTexture.setOnFrameAvailableListener(new PreviewFrameListener(this));
    }

  }


  @Override
  public void onFrameData(int timestamp, int index, byte[] data) {
    // Null or empty frames are ignored, and so are frames that arrive when no saver exists.
    if (data != null && data.length > 0 && activity.mp4Saver != null) {
      int previousTimestamp;
      // Under RECORDER_LOCK the stored timestamp is swapped for the new one. Each frame is then encoded
      // with the previous frame's timestamp as its start.
      synchronized (MusicShowActivity.RECORDER_LOCK) {
        previousTimestamp = activity.mp4Saver.mLastRecordTimeStamp;
        activity.mp4Saver.mLastRecordTimeStamp = timestamp;
      }

      if (activity.mp4Saver != null && data != null) {
        activity.mp4Saver.encodeVideo(previousTimestamp, timestamp, data, data.length);
      }

    }
  }
}
