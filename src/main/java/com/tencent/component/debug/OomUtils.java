/*
 * Writes a heap dump when an out-of-memory style error is reported. getInstance goes through an
 * OomUtilsFactory, which builds each instance as a DebugFileStore in the "oom" subdirectory with a
 * shorter retention than the base. dumpOnOom returns false while enabled is false. Otherwise
 * dumpHprof logs the error and gets a file from getCacheFile, which prunes old dumps first. It
 * then writes the .hprof there and shows a toast in debuggable apps.
 */
package com.tencent.component.debug;

import android.content.Context;
import android.os.Debug;
import android.view.InflateException;

import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.LazyInstance;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.RuntimeUtils;
import com.tencent.component.utils.ToastUtils;

import java.io.File;

public final class OomUtils extends DebugFileStore {
    private static final LazyInstance<OomUtils, Context> instances;
    private boolean enabled;

    static {
        instances = new OomUtilsFactory();
    }

    OomUtils(Context context) {
        super(context, "OOMUtils", "oom");
        // 1 day, or 3 days for a debuggable app
        long maxAge = !DebugFlags.checkAppDebuggable(context) ? 86400000L : 259200000L;
        // Replaces the retention the DebugFileStore constructor just set (3 or 30 days), so oom
        // dumps expire sooner.
        this.setMaxAge(maxAge);
    }

    public boolean dumpOnOom(Throwable throwable) {
        return !this.enabled ? false : this.dumpHprof(throwable);
    }

    private boolean dumpHprof(Throwable throwable) {
        boolean handled = false;
        if(throwable == null) {
        } else if(OomUtils.isOom(throwable)) {
            try {
                Logger.e("OOMUtils", "OOM occurs in " + this.getContext().getPackageName(), throwable);
                // The name is the current tag, '#', and the error's simple class name, such as
                // "<tag>#OutOfMemoryError.hprof". getCacheFile also deletes dumps older than
                // maxAge.
                File file = this.getCacheFile(RuntimeUtils.currentTag() + "#" + throwable.getClass().getSimpleName() + ".hprof");
                if(file != null && FileUtils.mkdirs(file.getParentFile())) {
                    Debug.dumpHprofData(file.getAbsolutePath());
                }

                if(DebugFlags.checkAppDebuggable(this.getContext())) {
                    ToastUtils.show(this.getContext(), "OOM occurs!!!");
                }
            }
            catch(Throwable e) {
                Logger.e("OOMUtils", "fail to dump hprof", e);
            }

            // True is returned for every OOM-type throwable, even when the dump itself failed.
            handled = true;
        }

        return handled;
    }

    public static boolean isOom(Throwable throwable) {
        // An InflateException also counts as OOM, so it gets the same dump and the forced GC in
        // ThrowableHandler.
        return throwable != null && (throwable instanceof OutOfMemoryError || throwable instanceof InflateException)? true : false;
    }

    public static OomUtils getInstance(Context context) {
        return OomUtils.instances.get(context);
    }
}
