/*
 * Runnable that, when run, calls cancel on the MediaProcessor it was built with.
 */
package com.tencent.oscar.utils.media;

class CancelRunnable implements Runnable {
    final MediaProcessor owner;

    CancelRunnable(MediaProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.cancel();
    }
}
