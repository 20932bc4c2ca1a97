/*
 * Builds an unstarted pulse: a linear grow of a view's scale from 1.0 to 1.1, then a linear shrink
 * back to 1.0, each half with its own update listener that also forwards frames to the optional
 * caller listener.
 */
package com.tencent.oscar.utils.animation;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class PulseAnimator {

    public static AnimatorSet createPulse(View view, int delay, ValueAnimator.AnimatorUpdateListener updateListener) {
        AnimatorSet pulseAnimatorSet = new AnimatorSet();
        ValueAnimator growAnimator = ValueAnimator.ofInt(100, 110);
        growAnimator.setInterpolator(new LinearInterpolator());
        growAnimator.addUpdateListener(new GrowUpdateListener(view, updateListener));
        ValueAnimator shrinkAnimator = ValueAnimator.ofInt(110, 100);
        shrinkAnimator.setInterpolator(new LinearInterpolator());
        shrinkAnimator.addUpdateListener(new ShrinkUpdateListener(view, updateListener));

        pulseAnimatorSet.play(growAnimator);
        // after() makes the shrink wait for the grow to end instead of running alongside it.
        pulseAnimatorSet.play(shrinkAnimator).after(growAnimator);

        // Set on the AnimatorSet, this applies to each child, so each half lasts 200 ms; with the
        // 20 ms gap one pulse takes 420 ms after the set's start delay.
        pulseAnimatorSet.setDuration(200);
        shrinkAnimator.setStartDelay(20);
        pulseAnimatorSet.setStartDelay(delay);
        return pulseAnimatorSet;
    }
}
