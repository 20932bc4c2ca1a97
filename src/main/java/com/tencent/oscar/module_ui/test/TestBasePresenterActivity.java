package com.tencent.oscar.module_ui.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.oscar.base.view.BaseView;

/**
 * A test screen that shows one view part: it builds the part named by getPresenterClass, shows
 * its view, then lets the subclass wire it in setupViews and onInitView.
 */
public abstract class TestBasePresenterActivity<P extends BaseView> extends BaseUIActivity {

    protected P presenter;

    protected abstract Class<? extends P> getPresenterClass();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            presenter = getPresenterClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + getPresenterClass(), e);
        }
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        presenter.initView(getLayoutInflater(), root, getSupportFragmentManager());
        root.addView(presenter.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setupViews();
        onInitView();
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Runs once the view is shown; wires the view part.
     */
    protected void setupViews() {
    }

    /**
     * Runs after setupViews; fills the view part with data.
     */
    protected void onInitView() {
    }
}
