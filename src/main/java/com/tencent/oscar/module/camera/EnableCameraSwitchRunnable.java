/*
 * Runnable that, when run, calls the activity's enableCameraSwitch; it holds only the activity, so
 * running it again repeats the call.
 */
package com.tencent.oscar.module.camera;

final class EnableCameraSwitchRunnable implements Runnable {
    private final ActorShowActivity activity;

    private EnableCameraSwitchRunnable(ActorShowActivity activity) {this.activity = activity;}

    public static Runnable create(ActorShowActivity activity) {
        return new EnableCameraSwitchRunnable(activity);
    }

    @Override
    public void run() {
        activity.enableCameraSwitch();
    }
}
