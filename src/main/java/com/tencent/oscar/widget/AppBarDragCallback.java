/*
 * Drag callback for an AppBarLayout behavior that lets the app bar be dragged in every case,
 * keeping the DiscoveryFlingBehavior passed at construction.
 */
package com.tencent.oscar.widget;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;

class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback
{
    final DiscoveryFlingBehavior behavior;
    
    AppBarDragCallback(DiscoveryFlingBehavior behavior)
    {
        this.behavior = behavior;
    }
    
    public boolean canDrag(@NonNull AppBarLayout appBarLayout)
    {
        return true;
    }
}
