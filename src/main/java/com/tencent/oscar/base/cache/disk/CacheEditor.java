package com.tencent.oscar.base.cache.disk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the values of one cache entry. The values go to temporary files; commit() makes them the
 * entry's, abort() drops them. A write error turns commit() into abort().
 */
public final class CacheEditor {

    final LruDiskCache cache;
    final LruDiskCache.Entry entry;
    final boolean[] written;
    private boolean hasErrors;
    private boolean done;

    CacheEditor(LruDiskCache cache, LruDiskCache.Entry entry) {
        this.cache = cache;
        this.entry = entry;
        this.written = new boolean[cache.getValueCount()];
    }

    /**
     * A stream for value index; the caller closes it before commit().
     */
    public OutputStream newOutputStream(int index) throws IOException {
        if (index < 0 || index >= written.length) {
            throw new IllegalArgumentException("index " + index + " out of 0.." + (written.length - 1));
        }
        synchronized (cache) {
            if (entry.currentEditor != this) {
                throw new IllegalStateException("edit is over");
            }
            written[index] = true;
            File dirty = entry.getDirtyFile(index);
            FileOutputStream out;
            try {
                out = new FileOutputStream(dirty);
            } catch (FileNotFoundException e) {
                // The folder may have been deleted (cache clean-up): make it and retry once.
                cache.getDirectory().mkdirs();
                out = new FileOutputStream(dirty);
            }
            return new FaultHidingOutputStream(out);
        }
    }

    public void commit() throws IOException {
        if (done) {
            return;
        }
        done = true;
        if (hasErrors) {
            // The old value may be half overwritten: the entry is dropped.
            cache.completeEdit(this, false);
            cache.removeNamed(entry.name);
        } else {
            cache.completeEdit(this, true);
        }
    }

    public void abort() throws IOException {
        if (done && entry.currentEditor != this) {
            return;
        }
        done = true;
        cache.completeEdit(this, false);
    }

    private final class FaultHidingOutputStream extends FilterOutputStream {
        FaultHidingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int oneByte) {
            try {
                out.write(oneByte);
            } catch (IOException e) {
                hasErrors = true;
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int length) {
            try {
                out.write(buffer, offset, length);
            } catch (IOException e) {
                hasErrors = true;
            }
        }

        @Override
        public void close() {
            try {
                out.close();
            } catch (IOException e) {
                hasErrors = true;
            }
        }

        @Override
        public void flush() {
            try {
                out.flush();
            } catch (IOException e) {
                hasErrors = true;
            }
        }
    }
}
