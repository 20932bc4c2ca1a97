/*
 * Shared stateless Rx Func1 that maps a String to the static CutLyricActivity.readFileText result
 * for it.
 */
package com.tencent.oscar.module.camera;

import rx.functions.Func1;

final class LyricStringMapper implements Func1 {
    private static final LyricStringMapper INSTANCE = new LyricStringMapper();
    private LyricStringMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return CutLyricActivity.readFileText((String) value);
    }
}
