/*
 * Forwards taps on the topic detail share button to TopicDetailFragment.onShareClicked, with
 * Butter Knife's debouncing base class filtering out rapid repeat taps before doClick.
 */
package com.tencent.oscar.module.topic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener {
    final TopicDetailFragment_ViewBinding binding;
    final TopicDetailFragment fragment;

    ShareClickListener(TopicDetailFragment_ViewBinding binding, TopicDetailFragment topicDetailFragment) {
        this.binding = binding;
        this.fragment = topicDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onShareClicked();
    }
}
