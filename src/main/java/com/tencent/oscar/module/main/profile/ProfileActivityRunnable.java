/*
 * Wraps the activity's startFragmentLoad call in a Runnable. Instances are built only through
 * create, and each one holds the activity until it is released.
 */
package com.tencent.oscar.module.main.profile;

final class ProfileActivityRunnable implements Runnable {
    private final ProfileActivity activity;

    private ProfileActivityRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ProfileActivity activity) {
        return new ProfileActivityRunnable(activity);
    }

    @Override
    public void run() {
        activity.startFragmentLoad();
    }
}
