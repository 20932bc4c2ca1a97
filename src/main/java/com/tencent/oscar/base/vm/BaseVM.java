package com.tencent.oscar.base.vm;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view model that builds the views of a screen part and hands out its root.
 */
public interface BaseVM {

    void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager);

    View getView();
}
