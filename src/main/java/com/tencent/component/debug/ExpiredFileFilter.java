/*
 * FileFilter that accepts files last modified more than maxAge milliseconds before a fixed now.
 * DebugFileStore passes it to FileUtils.delete to pick out old debug files.
 */
package com.tencent.component.debug;

import java.io.File;
import java.io.FileFilter;

class ExpiredFileFilter implements FileFilter {
    final long maxAge;
    final DebugFileStore owner;
    final long now;

    ExpiredFileFilter(DebugFileStore owner, long now, long maxAge) {
        super();
        this.owner = owner;
        this.now = now;
        this.maxAge = maxAge;
    }

    public boolean accept(File file) {
        // An age exactly equal to maxAge is kept; only strictly older files are accepted.
        return this.now - file.lastModified() > this.maxAge ? true : false;
    }
}
