/*
 * Animation listener that hides the active item's player mask once the animation finishes;
 * animation start and repeat are ignored.
 */
package com.tencent.oscar.module.feed.detail;

import android.view.View;
import android.view.animation.Animation;

class PlayMaskAnimationListener implements Animation.AnimationListener {
    final NewFeedDetailActivity activity;

    PlayMaskAnimationListener(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If no item is active when the animation ends, there is no mask to hide and nothing
        // happens.
        if (this.activity.activeViewHolder != null) {
            this.activity.activeViewHolder.mPlayerMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
