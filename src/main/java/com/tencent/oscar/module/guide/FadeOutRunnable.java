/*
 * Runs on the main thread after GuideHolder.dismiss posts it, and plays fade_out on the holder's
 * view. The attached FadeOutAnimationListener closes the dialog when the animation ends.
 */
package com.tencent.oscar.module.guide;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppContext;

class FadeOutRunnable implements Runnable {
    final GuideHolder holder;

    FadeOutRunnable(GuideHolder holder) {
        this.holder = holder;
    }

    public void run() {
        Animation animation = AnimationUtils.loadAnimation(AppContext.get(), R.anim.fade_out);
        // These settings override whatever duration and interpolator the fade_out resource
        // declares, giving 400 ms with acceleration.
        animation.setDuration(400L);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new FadeOutAnimationListener(this));
        holder.view.startAnimation(animation);
    }
}
