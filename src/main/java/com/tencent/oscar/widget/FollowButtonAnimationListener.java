/*
 * On each animation frame of the follow button, invalidates the button's parent so it redraws;
 * nothing happens when the parent is absent or not a View.
 */
package com.tencent.oscar.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewParent;

class FollowButtonAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final FollowButton button;
    
    FollowButtonAnimationListener(FollowButton button)
    {
        this.button = button;
    }
    
    public void onAnimationUpdate(ValueAnimator animator)
    {
        ViewParent viewParent = button.getParent();
        if (viewParent != null && viewParent instanceof View)
        {
            ((View)viewParent).invalidate();
        }
    }
}
