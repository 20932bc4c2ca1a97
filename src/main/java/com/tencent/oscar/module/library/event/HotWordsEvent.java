package com.tencent.oscar.module.library.event;

/**
 * Result of a hot-count download: true with hotCount as the code, or false with -1.
 */
public class HotWordsEvent {

    public boolean success;
    public int code;

    public HotWordsEvent(boolean success, int code) {
        this.success = success;
        this.code = code;
    }
}
