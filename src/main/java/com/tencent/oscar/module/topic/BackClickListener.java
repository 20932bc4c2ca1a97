/*
 * Forwards taps on the topic detail back button to TopicDetailFragment.onBtnBackClicked; the
 * Butter Knife debouncing base class drops rapid repeat taps before doClick runs.
 */
package com.tencent.oscar.module.topic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final TopicDetailFragment_ViewBinding binding;
    final TopicDetailFragment fragment;

    BackClickListener(TopicDetailFragment_ViewBinding binding, TopicDetailFragment topicDetailFragment) {
        this.binding = binding;
        this.fragment = topicDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBtnBackClicked();
    }
}
