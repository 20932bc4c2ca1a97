/*
 * Rx Func1 that holds an activity, a list and a file, and returns what activity.buildFfmpegCommand
 * builds from them and the Integer it receives.
 */
package com.tencent.oscar.module.camera;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Func1;

final class CutLyricExportFunc implements Func1 {
    private final CutLyricActivity activity;
    private final ArrayList list;
    private final File file;

    private CutLyricExportFunc(CutLyricActivity activity, ArrayList list, File file) {
        this.activity = activity;
        this.list = list;
        this.file = file;
    }

    public static Func1 create(CutLyricActivity activity, ArrayList list, File file) {
        return new CutLyricExportFunc(activity, list, file);
    }

    @Override
    public Object call(Object value) {
        // The value must be an Integer, or the cast throws before the activity is called.
        return activity.buildFfmpegCommand(list, file, (Integer) value);
    }
}
