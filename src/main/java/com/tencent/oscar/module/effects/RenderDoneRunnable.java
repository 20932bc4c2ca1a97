/*
 * Wraps one RenderCallback so that its finishRender can be handed to the activity's post() as a
 * plain Runnable.
 */
package com.tencent.oscar.module.effects;

/**
 * Perform operation when effect render done.
 *
 */
final class RenderDoneRunnable implements Runnable {

    private final RenderCallback renderCallback;

    private RenderDoneRunnable(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public static Runnable create(RenderCallback renderCallback) {
        return new RenderDoneRunnable(renderCallback);
    }

    @Override
    public void run() {
        renderCallback.finishRender();
    }

}
