/*
 * Hooks the activity into the view-binding library by handing each bind request to
 * PreviewActivityBinder, which becomes the returned Unbinder.
 */
package com.tencent.oscar.module.preview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PreviewActivityBinder<>(target, finder, source);
    }
}
