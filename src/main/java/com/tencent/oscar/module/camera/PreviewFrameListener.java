/*
 * Runs on every new camera preview frame. While a camera switch is pending it skips frames, then
 * refreshes the aspect ratio and draws the frame. Only in the started state does it also report
 * progress and capture frames for recording.
 */
package com.tencent.oscar.module.camera;

import android.graphics.SurfaceTexture;

class PreviewFrameListener implements SurfaceTexture.OnFrameAvailableListener {
  final FilterCallback owner;

  PreviewFrameListener(FilterCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    if ((owner.activity.switchCameraState >= 0 ) && (owner.activity.cameraParameters != null)) {
      // Each frame decrements the skip count. From 2, two frames are skipped; the third frame
      // drops it to -1, recomputes the size once and draws.
      if (--owner.activity.switchCameraState >= 0) {
        owner.activity.videoPreview.skipFrame();
        return;
      }

      // The smaller camera dimension becomes width, so 1280x720 gives a portrait 720 by 1280.
      owner.activity.defaultPreviewWidth = Math
          .min(owner.activity.cameraParameters.getPreviewSize().width, owner.activity.cameraParameters.getPreviewSize().height);
      owner.activity.defaultPreviewHeight = Math.max(owner.activity.cameraParameters.getPreviewSize().width,
          owner.activity.cameraParameters.getPreviewSize().height);
      owner.activity.videoPreview.setAspectRatio(owner.activity.defaultPreviewWidth, owner.activity.defaultPreviewHeight);
    }

    owner.activity.videoPreview.drawFrame(owner.activity.defaultPreviewWidth, owner.activity.defaultPreviewHeight);
    if (owner.activity.stateMachine.getCurrentState() == owner.activity.startedState) {

      int recordActualTime = (int)((System.currentTimeMillis()) - owner.activity.recordStartTime);
      int audioPlayTime = MediaPlayerManager.getInstance().getCurrentPosition();
      // The progress message carries the audio player position in arg1.
      owner.activity.stateMachine.sendMessage(owner.activity.stateMachine.obtainMessage(MusicShowActivity.MSG_RECORD_PROGRESS, audioPlayTime, -1));
      owner.activity.mFrameIndex++;
      // Drop some frames at the faster recording speeds
      if (!(owner.activity.playSpeed == MusicShowActivity.FAST_SPEED && owner.activity.mFrameIndex % 3 == 1) &&
          !(owner.activity.playSpeed == MusicShowActivity.ULTRA_FAST_SPEED && owner.activity.mFrameIndex % 2 == 1)) {
        // FAST_SPEED skips indexes where index mod 3 is 1, and ULTRA_FAST_SPEED skips odd indexes.
        owner.activity.videoPreview.captureFrame();
      }

    }
  }
}
