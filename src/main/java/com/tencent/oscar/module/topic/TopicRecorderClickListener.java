/*
 * Forwards clicks on the recorder control to TopicDetailFragment.onRecorderClicked, passing the
 * clicked view along; unlike the back and share listeners, it does no debouncing.
 */
package com.tencent.oscar.module.topic;

import android.view.View;

final class TopicRecorderClickListener implements View.OnClickListener {
    private final TopicDetailFragment fragment;

    private TopicRecorderClickListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopicDetailFragment fragment) {
        return new TopicRecorderClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRecorderClicked(view);
    }
}
