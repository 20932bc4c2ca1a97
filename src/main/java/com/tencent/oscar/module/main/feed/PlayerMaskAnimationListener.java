/*
 * Hides the active holder's mask when the fade animation ends; the start and repeat events are
 * ignored.
 */
package com.tencent.oscar.module.main.feed;

import android.view.View;
import android.view.animation.Animation;

class PlayerMaskAnimationListener implements Animation.AnimationListener {
    final NewFeedListActivity activity;

    PlayerMaskAnimationListener(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Reads activeHolder when the animation ends, so the mask hidden is that of the holder
        // active at that moment, or none.
        if (this.activity.activeHolder != null) {
            this.activity.activeHolder.mPlayerMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
