package com.tencent.oscar.module.effects;

/**
 * Carries one export progress value to updateProgress through the activity's post().
 */
final class ProgressRunnable implements Runnable {

    private final EffectsActivity activity;
    private final int progress;

    private ProgressRunnable(EffectsActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    /**
     * @param activity the EffectsActivity that call this method
     * @param progress progress that will be set to EffectsActivity.updateProgress()
     * @return a Runnable
     */
    public static Runnable create(EffectsActivity activity, int progress) {
        return new ProgressRunnable(activity, progress);
    }

    @Override
    public void run() {
        activity.updateProgress(progress);
    }

}
