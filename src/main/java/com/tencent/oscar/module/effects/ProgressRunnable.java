package com.tencent.oscar.module.effects;

/**
 * Carries one export progress value to updateProgress through the activity's post(). The position
 * field holds that progress value.
 */
final class ProgressRunnable implements Runnable {

    private final EffectsActivity activity;
    private final int position;

    private ProgressRunnable(EffectsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * @param activity the EffectsActivity that call this method
     * @param position progress that will be set to EffectsActivity.updateProgress()
     * @return a Runnable
     */
    public static Runnable create(EffectsActivity activity, int position) {
        return new ProgressRunnable(activity, position);
    }

    @Override
    public void run() {
        activity.updateProgress(position);
    }

}
