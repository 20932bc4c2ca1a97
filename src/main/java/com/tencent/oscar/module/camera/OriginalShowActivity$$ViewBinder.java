package com.tencent.oscar.module.camera;

import butterknife.Unbinder;

public class OriginalShowActivity$$ViewBinder<T extends OriginalShowActivity> implements butterknife.a.g<T> {
    @Override
    public Unbinder a(butterknife.a.c_2 finder, T target, Object source) {
        return new CameraActivityUnbinder<>(target, finder, source);
    }
}
