/*
 * Binds a CutLyricActivity's views through ButterKnife by returning a new CutLyricActivityBinding
 * built from the target, the finder and the source object.
 */
package com.tencent.oscar.module.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CutLyricActivity$$ViewBinder<T extends CutLyricActivity>
    implements ViewBinder<T>
{

    @Override
    public Unbinder bind(Finder finder, T t, Object obj)
    {
        return new CutLyricActivityBinding<>(t, finder, obj);
    }

}
