/*
 * On each animation frame of the follow image, invalidates the view's parent so it redraws;
 * nothing happens when the parent is absent or not a View.
 */
package com.tencent.oscar.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewParent;

class FollowImageAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final FollowImageView view;
    
    FollowImageAnimationListener(FollowImageView view)
    {
        this.view = view;
    }
    
    public void onAnimationUpdate(ValueAnimator animator)
    {
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof View)
        {
            ((View)viewParent).invalidate();
        }
    }
}
