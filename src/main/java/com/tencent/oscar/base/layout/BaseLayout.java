package com.tencent.oscar.base.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the root view a screen part inflates in its own createView, and finds its children.
 */
public abstract class BaseLayout {

    protected View rootView;

    public View getRootView() {
        return rootView;
    }

    /**
     * Inflates rootView (not attached to container) and binds its children.
     */
    public abstract void createView(LayoutInflater inflater, ViewGroup container);

    /**
     * The child of rootView with this id, or null before rootView exists.
     */
    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
