/*
 * Per-thread flag that EventCenter.postEvent sets while a thread drains its event queue.
 */
package com.tencent.component.utils.event;

final class PostingState {

    boolean isPosting;
    
}
