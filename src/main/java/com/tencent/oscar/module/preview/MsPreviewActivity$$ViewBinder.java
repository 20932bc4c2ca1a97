/*
 * Routes each ButterKnife bind call for the preview activity to a PreviewActivityBinding built
 * from the target, finder and source.
 */
package com.tencent.oscar.module.preview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MsPreviewActivity$$ViewBinder<T extends MsPreviewActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PreviewActivityBinding<>(target, finder, source);
    }
}
