/*
 * An image view used as a camera focus indicator: it starts fully transparent, switches between a
 * normal and a highlighted drawable, and pulses its size. startAnimation scales the view from 1.0
 * to 1.3 and back on both axes over one second at a constant rate. It builds the animator set on
 * the first call and reuses it afterwards.
 */
package com.tencent.oscar.module.camera.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tencent.oscar.R;

public class FocusView extends ImageView {

    ObjectAnimator scaleXAnimator;
    boolean animating = false;
    private AnimatorSet animatorSet;

    public FocusView(Context context) {
        super(context);
        resetAlpha();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetAlpha();
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetAlpha();
    }

    private void resetAlpha() {
        setAlpha(0f);
    }

    final void showHighlight(){
        setImageResource(R.drawable.ic_camera_focus_hilight);
        postInvalidate();
    }

    final void showNormal(){
        setImageResource(R.drawable.ic_camera_focus_normal);
        postInvalidate();
    }

    public void startAnimation() {
        animating = true;
        if(animatorSet == null) {
            // Built only on the first call, so the end listener is attached once and later calls
            // reuse the same set.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.3f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.3f, 1.0f);
            animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(1000);
            animatorSet.addListener(new AnimatorEndListener(this));
        }else {
            // Cancelling a running pulse before start makes a repeated call restart from scale 1.0
            // rather than overlap.
            if(animatorSet.isRunning()){
                animatorSet.cancel();
            }
            if(scaleXAnimator != null && scaleXAnimator.isRunning()){
                scaleXAnimator.cancel();
            }
        }
        animatorSet.start();
    }
}
