/*
 * ButterKnife binder for MusicShowActivity: bind wraps the target, finder and source in a new
 * BindingHolder and returns it as the Unbinder.
 */
package com.tencent.oscar.module.camera.msos;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MusicShowActivity$$ViewBinder<T extends MusicShowActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BindingHolder<>(target, finder, source);
    }
}
