package com.tencent.oscar.module_ui.topic.presenter;

import android.view.View;

import com.tencent.oscar.base.view.BaseView;
import com.tencent.oscar.module_ui.topic.presenter.model.TopicItem;

import java.util.List;

/**
 * The topic picker: a search box above a list of topics.
 */
public interface TopicPresenter extends BaseView {

    interface ActionListener {
        /**
         * The search text changed; an empty keyword means the search was cleared.
         */
        void onSearch(String keyword);

        /**
         * The user asked for the typed text as a topic of its own.
         */
        void onCreateTopic(String title);
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    void setTopics(List<TopicItem> topics);

    Object getItem(int position);

    int getCount();

    void setActionListener(ActionListener listener);

    void setOnCancelClickListener(View.OnClickListener listener);

    void setOnItemClickListener(OnItemClickListener listener);
}
