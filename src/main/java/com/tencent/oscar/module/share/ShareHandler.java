/*
 * Contract for one share platform, called in the order isReady, start, release.
 */
package com.tencent.oscar.module.share;

public interface ShareHandler {
    boolean isReady();

    void start();

    void release();
}
