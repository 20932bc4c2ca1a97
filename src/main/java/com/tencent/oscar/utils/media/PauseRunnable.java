/*
 * Runnable that, when run, calls pause on the MediaProcessor it was built with.
 */
package com.tencent.oscar.utils.media;

class PauseRunnable implements Runnable {
    final MediaProcessor owner;

    PauseRunnable(MediaProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.pause();
    }
}
