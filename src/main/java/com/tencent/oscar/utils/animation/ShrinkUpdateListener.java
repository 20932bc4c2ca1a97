/*
 * Shrinking half of the pulse: each frame sets the view's X and Y scale about its centre from the
 * integer value, then calls the caller's listener when present.
 */
package com.tencent.oscar.utils.animation;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

final class ShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ValueAnimator.AnimatorUpdateListener listener;
    final View view;
    private FloatEvaluator evaluator;

    ShrinkUpdateListener(View view, ValueAnimator.AnimatorUpdateListener listener) {
        this.view = view;
        this.listener = listener;
        evaluator = new FloatEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // With PulseAnimator's 110 to 100, 110 gives 1.1 and 100 restores the natural scale of
        // 1.0.
        float scale = value / 100.0f;
        // Evaluating between 0 and 1 leaves the scale as it is.
        float fraction = evaluator.evaluate(scale, 0.0f, 1.0f);

        // The pivot is set on every frame, so scaling stays centred even if the view's size
        // changes during the animation.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);

        view.setScaleX(fraction);
        view.setScaleY(fraction);

        if (listener != null) {
            listener.onAnimationUpdate(animation);
        }
    }
}
