/*
 * Supplies each thread with its own PostingState, created with isPosting false on first get;
 * createState can be overridden to return a different state object.
 */
package com.tencent.component.utils.event;

class PostingStateLocal extends ThreadLocal<PostingState> {

    final EventCenter eventCenter;

    PostingStateLocal(EventCenter eventCenter)
    {
        super();
        this.eventCenter = eventCenter;
    }

    @Override
    protected PostingState initialValue() {
        return createState();
    }

    protected PostingState createState() {
        return new PostingState();
    }


}
