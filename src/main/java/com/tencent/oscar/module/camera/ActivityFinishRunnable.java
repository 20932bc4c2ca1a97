package com.tencent.oscar.module.camera;

/**
 * Re-enables the activity's switch-camera menu when run.
 */
final class ActivityFinishRunnable implements Runnable {
  private final MusicShowActivity activity;

  private ActivityFinishRunnable(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MusicShowActivity activity) {
    return new ActivityFinishRunnable(activity);
  }

  @Override
  public void run() {
    activity.enableSwitchCameraMenu();
  }
}
