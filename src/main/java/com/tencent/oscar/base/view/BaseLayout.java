package com.tencent.oscar.base.view;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A BaseView whose initView runs createView, which inflates rootView and looks up its children.
 */
public abstract class BaseLayout implements BaseView {

    protected View rootView;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, FragmentManager fragmentManager) {
        createView(inflater, container, fragmentManager);
    }

    /**
     * Inflates rootView (not attached to parent) and binds its children.
     */
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The child of rootView with this id, or null before rootView exists.
     */
    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
