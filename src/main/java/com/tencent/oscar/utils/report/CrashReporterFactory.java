/*
 * Adapts the untyped LazyInstance base to build CrashReporter objects. The base class passes a
 * context argument to create, which casts it and constructs the reporter.
 */
package com.tencent.oscar.utils.report;

import android.content.Context;

import com.tencent.component.utils.LazyInstance;

final class CrashReporterFactory extends LazyInstance {
    CrashReporterFactory() {
    }

    @Override
    protected Object create(Object context) {
        // The cast assumes the argument is a Context. Any other type throws ClassCastException.
        return createReporter((Context) context);
    }

    protected CrashReporter createReporter(Context context) {
        return new CrashReporter(context);
    }
}
