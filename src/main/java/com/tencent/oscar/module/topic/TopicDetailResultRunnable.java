/*
 * Wraps a TopicDetailFragment and a TopicResponse so that dispatchEvent can run later wherever a
 * Runnable is accepted; the response is captured at creation and delivered unchanged.
 */
package com.tencent.oscar.module.topic;

import com.tencent.oscar.utils.executor.response.TopicResponse;

final class TopicDetailResultRunnable implements Runnable {
    private final TopicDetailFragment fragment;
    private final TopicResponse result;

    private TopicDetailResultRunnable(TopicDetailFragment fragment, TopicResponse result) {
        this.fragment = fragment;
        this.result = result;
    }

    public static Runnable create(TopicDetailFragment fragment, TopicResponse result) {
        return new TopicDetailResultRunnable(fragment, result);
    }

    @Override
    public void run() {
        fragment.dispatchEvent(result);
    }
}
