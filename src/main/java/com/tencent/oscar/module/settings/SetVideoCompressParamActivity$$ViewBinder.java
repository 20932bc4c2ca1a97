/*
 * ButterKnife binder whose bind call creates a SetVideoCompressParamActivity_ViewBinding for the
 * target and returns it as the Unbinder.
 */
package com.tencent.oscar.module.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SetVideoCompressParamActivity$$ViewBinder<T extends SetVideoCompressParamActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SetVideoCompressParamActivity_ViewBinding<>(target, finder, source);
    }
}
