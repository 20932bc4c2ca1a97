/*
 * Base for debug stores that keep files in their own debug subdirectory and prune old ones. Each
 * getCacheFile call first deletes entries older than maxAge, then creates the directory and
 * returns a File for the given name. Subclasses such as OomUtils shorten the retention with
 * setMaxAge after this constructor has run.
 */
package com.tencent.component.debug;

import android.content.Context;

import com.tencent.component.utils.FileUtils;

import java.io.File;

public abstract class DebugFileStore extends DebugBase {
    private final Context context;
    private final String dirName;
    private long maxAge;
    private final Object lock;
    private final String tag;

    public DebugFileStore(Context context, String tag, String dirName) {
        super();
        this.lock = new Object();
        // Keeps the application context instead of the caller's, so the store does not hold a
        // shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.tag = tag;
        this.dirName = dirName;
        // 3 days, or 30 days for a debuggable app
        long maxAge = !DebugFlags.checkAppDebuggable(this.context) ? 259200000L : 2592000000L;
        this.maxAge = maxAge;
    }

    public final String getDir() {
        return DebugBase.getDebugDir(this.context, this.dirName);
    }

    public final void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    protected final Context getContext() {
        return this.context;
    }

    protected final File getCacheFile(String name) {
        File file = null;
        String dirPath = this.getDir();
        // getDir can return null, and then no pruning happens and null is returned, so callers
        // must null-check the File.
        if(dirPath != null) {
            File dir = new File(dirPath);
            long now = System.currentTimeMillis();
            long maxAge = this.maxAge;
            // With the default 3 days, a file last modified 4 days before now is accepted by the
            // filter and deleted. A negative maxAge passes a null filter instead.
            ExpiredFileFilter filter = maxAge >= 0 ? new ExpiredFileFilter(this, now, maxAge) : null;
            FileUtils.delete(dir, filter);
            FileUtils.mkdirs(dir);
            file = new File(dir, name);
        }

        return file;
    }
}
