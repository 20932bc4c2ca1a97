/*
 * Runnable that, when run, calls stop on the MediaProcessor it was built with.
 */
package com.tencent.oscar.utils.media;

class StopRunnable implements Runnable {
    final MediaProcessor owner;

    StopRunnable(MediaProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.stop();
    }
}
