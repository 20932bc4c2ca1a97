/*
 * When the fade-out started by FadeOutRunnable ends, clears the view's animation and dismisses the
 * dialog. It then swaps the dialog's content for an empty Space and nulls the holder's dialog, so
 * later GuideHolder.dismiss calls do nothing.
 */
package com.tencent.oscar.module.guide;

import android.support.v4.widget.Space;
import android.view.animation.Animation;

import com.tencent.oscar.base.utils.AppLogger;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final FadeOutRunnable runnable;

    FadeOutAnimationListener(FadeOutRunnable runnable) {
        this.runnable = runnable;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        runnable.holder.view.clearAnimation();

        try {
            // If the dialog is already null, for example after a second fade ended, the exception
            // is logged instead of propagating.
            runnable.holder.dialog.dismiss();
            runnable.holder.dialog.setContentView(new Space(runnable.holder.dialog.getContext()));
            runnable.holder.dialog = null;
        } catch (Exception e) {
            AppLogger.printException(e);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }
}
