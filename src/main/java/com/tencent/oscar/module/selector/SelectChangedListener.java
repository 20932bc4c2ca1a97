package com.tencent.oscar.module.selector;

import android.view.MotionEvent;

/**
 * A sideways drag over the grid selecting items: onSelectStart decides whether the drag selects
 * (true) or is left to the list; moves follow; onSelectEnd comes on every release.
 */
public interface SelectChangedListener {
    boolean onSelectStart(MotionEvent event);

    void onSelectMove(MotionEvent event);

    void onSelectEnd();
}
