/*
 * Hosts a topic detail screen. It reads the topic id from the launching intent and shows a
 * TopicDetailFragment inside a container built in code. On recreation the fragment manager already
 * holds the fragment under FRAGMENT_TAG, so it is reused rather than added a second time.
 */
package com.tencent.oscar.module.topic;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.FrameLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.DeviceFeatures;

/**
 * 用于展示话题详情的 Activity，内容交给 {@link TopicDetailFragment} 处理
 */
public class TopicDetailActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = TopicDetailActivity.class.getName() + "_topic_detail_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (DeviceFeatures.supportsLollipop()) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.topic_detail_status_bar_color));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String topicId = getIntent().getStringExtra("topic_id");
        // 用代码创建的容器来承载 Fragment
        FrameLayout container = new FrameLayout(this);
        // The add transaction and any restored fragment find their container by this id, so it
        // must be set.
        container.setId(R.id.activity_content);


        TopicDetailFragment fragment = (TopicDetailFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = TopicDetailFragment.newInstance(topicId);
        }

        // A fragment found by tag is normally already added, so the transaction runs only for a
        // newly created one.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, FRAGMENT_TAG).commit();
        }

        setContentView(container);
    }
}
