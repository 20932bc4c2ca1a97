package com.tencent.oscar.utils.cache;

/**
 * Opens the owner's cache off the main thread with ensureOpen(). On failure
 * opened stays false, so ensureOpen() retries on next use.
 */
class DiskCacheOpener implements Runnable {

    final DiskCache owner;

    DiskCacheOpener(final DiskCache hostObject) {
        this.owner = hostObject;
    }

    @Override
    public void run() {
        // Through ensureOpen(), so it cannot open a second cache beside one that ensureOpen() made.
        owner.ensureOpen();
    }
}
