/*
 * RxJava action that pairs a follow response captured at creation with each emitted value, cast to
 * String, and passes both to the activity's handleFollowChange.
 */
package com.tencent.oscar.module.feed.detail;

import com.tencent.oscar.utils.request.event.FollowResponse;

import rx.functions.Action1;

final class FollowChangeAction implements Action1<Object> {
    private final NewFeedDetailActivity activity;
    private final FollowResponse request;

    private FollowChangeAction(NewFeedDetailActivity newFeedDetailActivity, FollowResponse tagIntRequest) {
        this.activity = newFeedDetailActivity;
        this.request = tagIntRequest;
    }

    public static Action1<Object> create(NewFeedDetailActivity newFeedDetailActivity, FollowResponse tagIntRequest) {
        return new FollowChangeAction(newFeedDetailActivity, tagIntRequest);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a String fails this cast with ClassCastException.
        this.activity.handleFollowChange(this.request, (String) obj);
    }
}
