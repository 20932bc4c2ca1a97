/*
 * Test topic picker. onInitView fills the presenter with twenty generated topics and wires cancel,
 * item clicks and an action listener. Picking a topic puts its id and title on the launching
 * intent, returns it as RESULT_OK and finishes. TestAddDiscriptionActivity reads this result.
 */
package com.tencent.oscar.module_ui.test.topic;

import android.content.Intent;
import android.view.View;

import com.tencent.component.utils.Toaster;
import com.tencent.oscar.module_ui.test.TestBasePresenterActivity;
import com.tencent.oscar.module_ui.topic.presenter.TopicPresenter;
import com.tencent.oscar.module_ui.topic.presenter.impl.TopicPresenterImpl;
import com.tencent.oscar.module_ui.topic.presenter.model.TopicItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestAddTopicActivity extends TestBasePresenterActivity<TopicPresenter> {

    // Let other classes in this package reach the private helpers below.
    static List createTopics(TestAddTopicActivity activity, String prefix, int count) {
        return activity.createTopics(prefix, count);
    }

    static void returnResult(TestAddTopicActivity activity, String id, String title) {
        activity.returnResult(id, title);
    }

    @Override
    protected Class<? extends TopicPresenter> getPresenterClass() {
        return TopicPresenterImpl.class;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        presenter.setTopics(createTopics("推荐", 20));

        presenter.setActionListener(new TopicActionListener(this));
        presenter.setOnCancelClickListener(view -> this.onCancelClick(view));
        presenter.setOnItemClickListener(this::onTopicSelected);
    }

    final void onCancelClick(View view) {
        finish();
    }

    private void onTopicSelected(View view, int position) {
        // The result of getItem is cast, so the items must be the TopicItem objects passed to
        // setTopics.
        TopicItem item = (TopicItem) presenter.getItem(position);
        returnResult(item.id, item.title);
    }

    private void returnResult(String id, String title) {
        // Reusing the launching intent sends back any extras the caller set, such as byInput,
        // along with the id and title.
        Intent intent = getIntent();
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        setResult(RESULT_OK, intent);
        // For example, id "3" shows "3___" followed by the title.
        Toaster.show(this, String.format("%s___%s", id, title));
        finish();
    }

    private List<TopicItem> createTopics(String prefix, int count) {
        List<TopicItem> result = new ArrayList<>();
        Random random = new Random();

        for (int i = 0; i < count; i++) {
            TopicItem item = new TopicItem();
            // Ids are positions as strings, "0" up to count minus one, so they are unique within
            // one list. Each title joins the prefix, a fixed word and the same index.
            item.id = "" + i;
            item.title = String.format("%s话题%d", prefix, i);
            // The score is random from 0 inclusive to Integer.MAX_VALUE exclusive and changes on
            // each run.
            item.score = random.nextInt(Integer.MAX_VALUE);
            result.add(item);
        }

        return result;
    }
}
