package com.tencent.oscar.module.topic;

import android.view.View;

/**
 * Forwards every click to onRecorderClicked, passing the clicked view through unchanged.
 */
final class TopicDetailClickListener implements View.OnClickListener {
    private final TopicDetailFragment fragment;

    private TopicDetailClickListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopicDetailFragment fragment) {
        return new TopicDetailClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRecorderClicked(view);
    }
}
