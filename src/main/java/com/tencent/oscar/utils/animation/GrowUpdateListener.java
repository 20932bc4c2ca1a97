/*
 * Scales a view on both axes about its centre from an animator's integer value, then forwards each
 * frame to the caller's listener if one was given.
 */
package com.tencent.oscar.utils.animation;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

final class GrowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ValueAnimator.AnimatorUpdateListener listener;
    final View view;
    private FloatEvaluator evaluator;

    GrowUpdateListener(View view, ValueAnimator.AnimatorUpdateListener listener) {
        this.view = view;
        this.listener = listener;
        evaluator = new FloatEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // PulseAnimator drives this with 100 to 110, so 105 becomes a scale of 1.05.
        float scale = value / 100.0f;
        // Interpolating from 0 to 1 returns the scale unchanged: 0 + 1.05 × (1 − 0) = 1.05.
        float fraction = evaluator.evaluate(scale, 0.0f, 1.0f);

        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);

        view.setScaleX(fraction);
        view.setScaleY(fraction);

        if (listener != null) {
            listener.onAnimationUpdate(animation);
        }
    }
}
