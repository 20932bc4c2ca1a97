/*
 * Runnable wrapper that calls the bound activity's enableSwitchCameraMenu when run, so the call
 * can be posted or scheduled like any other task.
 */
package com.tencent.oscar.module.camera;

final class EnableSwitchCameraRunnable implements Runnable {
  private final MusicShowActivity activity;

  private EnableSwitchCameraRunnable(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MusicShowActivity activity) {
    return new EnableSwitchCameraRunnable(activity);
  }

  @Override
  public void run() {
    activity.enableSwitchCameraMenu();
  }
}
