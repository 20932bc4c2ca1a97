/*
 * Keeps its child placed directly below a target view whose id is given by a custom XML attribute.
 * The constructor reads that id. layoutDependsOn matches views by that id. onDependentViewChanged
 * moves the child whenever the target moves or resizes.
 */
package com.tencent.oscar.module_ui.discover.vm.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.oscar.module_ui.Styleables;

public class FollowBehavior extends CoordinatorLayout.Behavior {
    private int targetId;

    public FollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.Follow);
        final int N = array.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = array.getIndex(i);
            if (array.getIndex(i) == Styleables.Follow_target) {
                // If the attribute is not set, the loop never matches and targetId keeps its
                // default of 0.
                targetId = array.getResourceId(index, -1);
            }
        }
        array.recycle();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The child's top edge is put at the target's bottom edge; a target at Y 100 with height
        // 200 puts the child at Y 300. Returning true reports that the child moved.
        child.setY(dependency.getY() + dependency.getHeight());
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == targetId;
    }
}
