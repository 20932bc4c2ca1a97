/*
 * Runnable that onCreate submits to the thread pool, so setWatermark decodes and installs the
 * watermark bitmap outside onCreate.
 */
package com.tencent.oscar.module.effects;

final class WatermarkTask implements Runnable {

    private final EffectsActivity activity;

    private WatermarkTask(EffectsActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(EffectsActivity activity) {
        return new WatermarkTask(activity);
    }

    @Override
    public void run() {
        activity.setWatermark();
    }
}
