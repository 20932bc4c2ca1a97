/*
 * Runs the entry animation for an ActionSheet: makes the sheet and background visible, slides the
 * container up from one full container height below over 400 ms with deceleration, and fades the
 * background in over 200 ms. ActionSheet.show posts it after hiding both views, and the slide is
 * stored in slideAnimation.
 */
package com.tencent.oscar.widget.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class ShowAnimationTask implements Runnable {
    final ActionSheet sheet;

    ShowAnimationTask(ActionSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        sheet.container.setVisibility(View.VISIBLE);
        sheet.background.setVisibility(View.VISIBLE);

        // Slide the sheet up and fade the background in
        TranslateAnimation slide =
                sheet.slideAnimation =
                        new TranslateAnimation(
                                0, 0, sheet.container.getHeight(), 0);
        slide.setFillEnabled(true);
        slide.setInterpolator(AnimationUtils.loadInterpolator(
                sheet.context,
                android.R.anim.decelerate_interpolator));
        slide.setDuration(400L);
        sheet.container.startAnimation(slide);

        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setFillEnabled(true);
        fadeIn.setDuration(200L);
        sheet.background.startAnimation(fadeIn);
    }
}
