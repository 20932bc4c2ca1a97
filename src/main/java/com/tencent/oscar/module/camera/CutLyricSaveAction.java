/*
 * Rx Action1 that holds an activity, a file and a list, and passes each Boolean it receives to
 * activity.finishCrop together with them.
 */
package com.tencent.oscar.module.camera;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Action1;

final class CutLyricSaveAction implements Action1 {
    private final CutLyricActivity activity;
    private final File file;
    private final ArrayList list;

    private CutLyricSaveAction(CutLyricActivity activity, File file, ArrayList list) {
        this.activity = activity;
        this.file = file;
        this.list = list;
    }

    public static Action1 create(CutLyricActivity activity, File file, ArrayList list) {
        return new CutLyricSaveAction(activity, file, list);
    }

    @Override
    public void call(Object value) {
        // A null value throws NullPointerException when unboxed, and a value of another type fails
        // the cast.
        activity.finishCrop(file, list, (Boolean) value);
    }
}
