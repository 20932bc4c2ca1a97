/*
 * Binds CutLyricActivity's view fields to views looked up by resource id and wires the select-all
 * button's click to onSelectAllClick. The constructor fills each field through
 * Finder.findRequiredView, and unbind clears the same fields, detaches the listener and drops the
 * target, so a binding can be unbound only once.
 */
package com.tencent.oscar.module.camera;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.oscar.R;
import com.tencent.oscar.widget.PlainListView;

public class CutLyricActivityBinding<T extends CutLyricActivity> implements Unbinder {
    protected T target;

    private View viewSelectAll;

    protected CutLyricActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mSVLyricRoot = finder.findRequiredView(source, R.id.sv_lyric_root, "field 'mSVLyricRoot'");
        target.mLyricList = finder.findRequiredView(source, R.id.lyric_list, "field 'mLyricList'");
        target.mLayoutStart = finder.findRequiredView(source, R.id.ll_set_start, "field 'mLayoutStart'");
        target.mLayoutEnd = finder.findRequiredView(source, R.id.ll_set_end, "field 'mLayoutEnd'");
        target.mStartBuoy = finder.findRequiredView(source, R.id.tv_set_start, "field 'mStartBuoy'");
        target.mEndBuoy = finder.findRequiredView(source, R.id.tv_set_end, "field 'mEndBuoy'");
        target.mBtnReset = finder.findRequiredView(source, R.id.tv_reset_chorus, "field 'mBtnReset'");
        // This view is also kept in the binding so unbind can remove the listener set on it; its
        // clicks go through SelectAllClickListener.
        viewSelectAll = finder.findRequiredView(source, R.id.tv_select_all, "field 'mBtnSelectAll' and method 'onSelectAllClick'");
        target.mBtnSelectAll = viewSelectAll;
        viewSelectAll.setOnClickListener(new SelectAllClickListener(this, target));
        target.mBtnConfirm = finder.findRequiredView(source, R.id.confirm, "field 'mBtnConfirm'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mSVLyricRoot = null;
        target.mLyricList = null;
        target.mLayoutStart = null;
        target.mLayoutEnd = null;
        target.mStartBuoy = null;
        target.mEndBuoy = null;
        target.mBtnReset = null;
        target.mBtnSelectAll = null;
        target.mBtnConfirm = null;

        // The listener is removed because it holds references to both the binding and the
        // activity.
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;

        this.target = null;
    }
}
