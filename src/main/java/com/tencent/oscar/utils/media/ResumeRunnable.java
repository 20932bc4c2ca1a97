/*
 * Runnable that, when run, calls resume on the MediaProcessor it was built with.
 */
package com.tencent.oscar.utils.media;

class ResumeRunnable implements Runnable {
    final MediaProcessor owner;

    ResumeRunnable(MediaProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.resume();
    }
}
