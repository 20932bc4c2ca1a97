/*
 * Carries a feed post's integer state, optionally with its task and the resulting feed.
 */
package com.tencent.oscar.utils.executor.response.feed;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.module.main.feed.FeedPostTask;

@SuppressWarnings("ALL")
public class FeedPostHolder {

    public int state;

    public FeedPostTask task;

    public stMetaFeed feed;

    public FeedPostHolder(int state) {
        this.state = state;
    }

    /**
     * Each longer constructor chains to the shorter one and adds one field. Fields it does not
     * receive stay null.
     */
    public FeedPostHolder(int state, FeedPostTask task) {
        this(state);
        this.task = task;
    }

    public FeedPostHolder(int state, FeedPostTask task, stMetaFeed feed) {
        this(state, task);
        this.feed = feed;
    }
}
