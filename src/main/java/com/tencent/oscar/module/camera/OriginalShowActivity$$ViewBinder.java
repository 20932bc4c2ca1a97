/*
 * Supplies the ButterKnife view binder for this screen by returning a CameraActivityUnbinder built
 * from the target, finder and source.
 */
package com.tencent.oscar.module.camera;

import butterknife.Unbinder;

public class OriginalShowActivity$$ViewBinder<T extends OriginalShowActivity> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        return new CameraActivityUnbinder<>(target, finder, source);
    }
}
