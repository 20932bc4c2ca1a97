/*
 * Fragment base that builds its content through a separate view object of type V. onCreateView
 * creates that object from getViewClass() with reflection, lets it inflate its layout using the
 * child fragment manager, runs the onViewReady hook and returns the object's root view.
 * onDestroyView runs the onViewRelease hook and then drops the object.
 */
package com.tencent.oscar.module.main.profile.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.view.BaseView;

public abstract class ProfileBaseFragment<V extends BaseView> extends BaseFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    @Nullable
    public V presenter;

    /**
     * Must name a concrete class with an accessible no-argument constructor, because newInstance
     * calls that constructor.
     */
    protected abstract Class<? extends V> getViewClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            //noinspection ConstantConditions
            presenter = getViewClass().newInstance();
            presenter.initView(inflater, container, getChildFragmentManager());
            View view = presenter.getView();
            // Runs after initView, so subclasses can use presenter and its view here.
            onViewReady();
            return view;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(String.format("InstantiationException: default constructor not found" +
                    " in class '%s'", getViewClass().toString()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(String.format("IllegalAccessException: default constructor in class '%s' not accessible",
                    getViewClass().toString()));
        }
    }

    protected void onViewReady() {

    }

    @Override
    public void onDestroyView() {
        // Runs while presenter is still set; presenter is cleared only after the hook returns.
        onViewRelease();
        presenter = null;
        super.onDestroyView();
    }

    protected void onViewRelease() {

    }
}
