package com.tencent.oscar.module.camera;

/**
 * Posted as a task; when run, it re-enables the camera switch.
 */
final class ActorShowRunnable implements Runnable {
    private final ActorShowActivity activity;

    private ActorShowRunnable(ActorShowActivity activity) {this.activity = activity;}

    public static Runnable create(ActorShowActivity activity) {
        return new ActorShowRunnable(activity);
    }

    @Override
    public void run() {
        activity.enableCameraSwitch();
    }
}
