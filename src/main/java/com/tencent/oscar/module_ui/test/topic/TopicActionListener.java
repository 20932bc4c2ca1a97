package com.tencent.oscar.module_ui.test.topic;

import android.text.TextUtils;

import com.tencent.oscar.module_ui.topic.presenter.TopicPresenter;

/**
 * Answers searches with made-up topics named after the keyword, and returns a created topic to
 * the caller with an empty id.
 */
class TopicActionListener implements TopicPresenter.ActionListener {
    final TestAddTopicActivity activity;

    TopicActionListener(TestAddTopicActivity activity) {
        this.activity = activity;
    }

    /**
     * A cleared search shows the 20 recommended topics again; a keyword shows 5 matches.
     */
    @Override
    public void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            activity.getPresenter().setTopics(TestAddTopicActivity.createTopics(activity, "推荐", 20));
        } else {
            activity.getPresenter().setTopics(TestAddTopicActivity.createTopics(activity, keyword, 5));
        }
    }

    @Override
    public void onCreateTopic(String title) {
        TestAddTopicActivity.returnResult(activity, "", title);
    }
}
