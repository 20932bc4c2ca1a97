package com.tencent.component.utils.event;

/**
 * The thread a subscriber is called on (see EventCenter.dispatchByMode).
 */
public enum ThreadMode {
    /** On the posting thread. */
    PostThread,
    /** On the main thread. */
    MainThread,
    /** On one background thread, in posting order; inline when posted off the main thread. */
    BackgroundThread,
    /** On a pooled thread of its own. */
    Async
}
