/*
 * Presents TopicListActivity's topics list in a RecyclerView: size and contents are read directly
 * from the activity's list, so whoever changes that list must notify this adapter, as
 * TopicListResponseCallback does.
 */
package com.tencent.oscar.module.topic;

import CALNEBEX.stMetaTopic;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.oscar.R;

class TopicListAdapter extends RecyclerView.Adapter<TopicItemViewHolder> {
    final TopicListActivity activity;

    TopicListAdapter(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public TopicItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TopicItemViewHolder(this.activity, this.activity.getLayoutInflater().inflate(R.layout.topic_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TopicItemViewHolder topicItemViewHolder, int i) {
        // Null entries are not bound, so bind never sees a null topic.
        stMetaTopic metaTopic = this.activity.topics.get(i);
        if (metaTopic != null) {
            topicItemViewHolder.bind(metaTopic);
        }
    }

    @Override
    public int getItemCount() {
        return this.activity.topics.size();
    }
}
