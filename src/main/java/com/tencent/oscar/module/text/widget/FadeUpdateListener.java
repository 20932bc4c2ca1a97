package com.tencent.oscar.module.text.widget;

import android.animation.ValueAnimator;

import com.tencent.oscar.module.text.util.bubble.BubbleDrawer;

/**
 * Carries a fade-in: each animated value becomes the bubble's alpha, and the view redraws.
 */
class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DynamicFontView view;
    private final BubbleDrawer drawer;

    FadeUpdateListener(DynamicFontView view, BubbleDrawer drawer) {
        this.view = view;
        this.drawer = drawer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawer.alpha = Math.round((Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
