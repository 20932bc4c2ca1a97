package com.tencent.oscar.module.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Marks the focus pulse finished when its animation ends or is cancelled, so the next one may
 * start.
 */
class AnimatorEndListener extends AnimatorListenerAdapter {
    private final FocusView view;

    AnimatorEndListener(FocusView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.animating = false;
    }
}
