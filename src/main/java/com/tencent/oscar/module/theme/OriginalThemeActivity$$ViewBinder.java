/*
 * Binds the activity for ButterKnife: each bind call returns a new OriginalThemeActivityUnbinder
 * built from the target, finder and source.
 */
package com.tencent.oscar.module.theme;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OriginalThemeActivity$$ViewBinder<T extends OriginalThemeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
      return new OriginalThemeActivityUnbinder<>(target, finder, source);
    }
}
