/*
 * Supplies ButterKnife's binding for OriginalShowActivity by creating an
 * OriginalShowActivity_ViewBinding for the target, finder and source.
 */
package com.tencent.oscar.module.camera.msos;

import butterknife.Unbinder;

public class OriginalShowActivity$$ViewBinder<T extends OriginalShowActivity> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        return new OriginalShowActivity_ViewBinding<>(target, finder, source);
    }
}
