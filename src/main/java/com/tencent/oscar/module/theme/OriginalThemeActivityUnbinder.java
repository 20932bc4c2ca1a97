package com.tencent.oscar.module.theme;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.tencent.oscar.R;

/**
 * Butter Knife binding of the theme screen: the constructor fills the view fields and wires the
 * filter toggle, unbind clears both.
 */
public class OriginalThemeActivityUnbinder<T extends OriginalThemeActivity> implements Unbinder {
    protected T target;
    private View filterToggleView;

    protected OriginalThemeActivityUnbinder(final T bound, Finder finder, Object source) {
        target = bound;
        bound.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        bound.mXEngineView = finder.findRequiredView(source, R.id.x_engine_view, "field 'mXEngineView'");
        bound.mProgressRoot = finder.findRequiredView(source, R.id.progress_root, "field 'mProgressRoot'");
        bound.mProgress = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        bound.mShutterBarRoot = finder.findRequiredView(source, R.id.shutter_bar_root, "field 'mShutterBarRoot'");
        bound.mMenuNext = finder.findRequiredView(source, R.id.menu_next, "field 'mMenuNext'");
        bound.mThemeList = finder.findRequiredView(source, R.id.theme_list, "field 'mThemeList'");
        bound.mProgressbar = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
        bound.mMusicDraweeView = finder.findRequiredView(source, R.id.select_music, "field 'mMusicDraweeView'");
        bound.mMusicOverlayImage = finder.findRequiredView(source, R.id.music_overlay_image, "field 'mMusicOverlayImage'");
        bound.mMusicList = finder.findRequiredView(source, R.id.music_list, "field 'mMusicList'");
        bound.mOriginalSoundSwitch = finder.findRequiredView(source, R.id.original_sound_switch, "field 'mOriginalSoundSwitch'");
        bound.mFilterList = finder.findRequiredView(source, R.id.filter_list, "field 'mFilterList'");
        filterToggleView = finder.findRequiredView(source, R.id.filter_toggle, "field 'mFilterToggle' and method 'onFilterSwitchClick'");
        bound.mFilterToggle = finder.castView(filterToggleView, R.id.filter_toggle, "field 'mFilterToggle'");
        bound.mThemeRoot = finder.findRequiredView(source, R.id.theme_root, "field 'mThemeRoot'");
        filterToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                bound.onFilterSwitchClick();
            }
        });
    }

    @Override
    public void unbind() {
        T bound = target;
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        bound.mToolbar = null;
        bound.mXEngineView = null;
        bound.mProgressRoot = null;
        bound.mProgress = null;
        bound.mShutterBarRoot = null;
        bound.mMenuNext = null;
        bound.mThemeList = null;
        bound.mProgressbar = null;
        bound.mMusicDraweeView = null;
        bound.mMusicOverlayImage = null;
        bound.mMusicList = null;
        bound.mOriginalSoundSwitch = null;
        bound.mFilterList = null;
        bound.mFilterToggle = null;
        bound.mThemeRoot = null;
        filterToggleView.setOnClickListener(null);
        filterToggleView = null;
        target = null;
    }
}
