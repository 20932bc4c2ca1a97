package com.tencent.oscar.base.view;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen part that builds its own views; a fragment asks it to, then shows getView().
 */
public interface BaseView {

    void initView(LayoutInflater inflater, ViewGroup container, FragmentManager fragmentManager);

    View getView();
}
