/*
 * Adapts the pager Callback to TopicDetailFragment.onTopicLoaded, passing along the refresh flag
 * fixed when the callback was created.
 */
package com.tencent.oscar.module.topic;

import com.tencent.oscar.utils.executor.response.TopicResponse;
import com.tencent.oscar.widget.pager.Callback;

final class TopicDetailResultCallback implements Callback {
    private final TopicDetailFragment fragment;
    private final boolean refresh;

    private TopicDetailResultCallback(TopicDetailFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    public static Callback create(TopicDetailFragment fragment, boolean refresh) {
        return new TopicDetailResultCallback(fragment, refresh);
    }

    @Override
    public void accept(Object result) {
        // A result that is not a TopicResponse throws ClassCastException at this cast.
        fragment.onTopicLoaded(refresh, (TopicResponse) result);
    }
}
