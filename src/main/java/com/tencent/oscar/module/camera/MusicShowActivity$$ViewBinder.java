package com.tencent.oscar.module.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call returns a new MusicShowActivityViewBinding holding the target, finder and source.
 */
public class MusicShowActivity$$ViewBinder<T extends MusicShowActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new MusicShowActivityViewBinding<>(target, finder, source);
    }
}
