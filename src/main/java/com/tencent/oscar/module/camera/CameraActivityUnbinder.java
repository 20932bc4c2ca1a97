package com.tencent.oscar.module.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.tencent.oscar.R;

/**
 * Butter Knife binding of the original-show screen: the constructor fills the view fields and
 * wires the clicks, unbind clears both.
 */
public class CameraActivityUnbinder<T extends OriginalShowActivity> implements Unbinder {
    protected T target;
    private View actorShowView;
    private View musicShowView;
    private View filterToggleView;

    protected CameraActivityUnbinder(final T bound, Finder finder, Object source) {
        target = bound;
        bound.mFilterList = finder.findRequiredView(source, R.id.filter_list, "field 'mFilterList'");
        bound.mToolbar = finder.findRequiredView(source, R.id.music_show_overlay_toolbar, "field 'mToolbar'");
        bound.mLocalVideo = finder.findRequiredView(source, R.id.original_local_cover, "field 'mLocalVideo'");
        actorShowView = finder.findRequiredView(source, R.id.original_btn_actor_show, "field 'mBtnActorShow' and method 'switchRecorderMode'");
        bound.mBtnActorShow = finder.castView(actorShowView, R.id.original_btn_actor_show, "field 'mBtnActorShow'");
        musicShowView = finder.findRequiredView(source, R.id.btn_switch_music_show, "field 'mBtnMusicShow' and method 'switchRecorderMode'");
        bound.mBtnMusicShow = finder.castView(musicShowView, R.id.btn_switch_music_show, "field 'mBtnMusicShow'");
        bound.mBtnSwitchCamera = finder.findRequiredView(source, R.id.original_btn_switch_camera, "field 'mBtnSwitchCamera'");
        bound.mBtnShutter = finder.findRequiredView(source, R.id.original_btn_shutter, "field 'mBtnShutter'");
        bound.mBtnNext = finder.findRequiredView(source, R.id.original_btn_next, "field 'mBtnNext'");
        filterToggleView = finder.findRequiredView(source, R.id.original_btn_filter_toggle, "field 'mFilterToggle' and method 'onFilterToggleClick'");
        bound.mFilterToggle = finder.castView(filterToggleView, R.id.original_btn_filter_toggle, "field 'mFilterToggle'");
        bound.mShutterBar = finder.findRequiredView(source, R.id.original_shutter_bar, "field 'mShutterBar'");
        bound.mProgressBar = finder.findRequiredView(source, R.id.original_progress, "field 'mProgressBar'");

        DebouncingOnClickListener switchMode = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                bound.switchRecorderMode(v);
            }
        };
        actorShowView.setOnClickListener(switchMode);
        musicShowView.setOnClickListener(switchMode);
        filterToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                bound.onFilterToggleClick();
            }
        });
    }

    @Override
    public void unbind() {
        T bound = target;
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        bound.mFilterList = null;
        bound.mToolbar = null;
        bound.mLocalVideo = null;
        bound.mBtnActorShow = null;
        bound.mBtnMusicShow = null;
        bound.mBtnSwitchCamera = null;
        bound.mBtnShutter = null;
        bound.mBtnNext = null;
        bound.mFilterToggle = null;
        bound.mShutterBar = null;
        bound.mProgressBar = null;
        actorShowView.setOnClickListener(null);
        musicShowView.setOnClickListener(null);
        filterToggleView.setOnClickListener(null);
        actorShowView = null;
        musicShowView = null;
        filterToggleView = null;
        target = null;
    }
}
