/*
 * Shows one topic row with thumbnail and name; tapping it reports an event and opens
 * TopicDetailActivity with the topic's id. Rows read the topics list owned by TopicListActivity by
 * adapter position.
 */
package com.tencent.oscar.module.topic;

import CALNEBEX.stMetaTopic;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class TopicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TopicListActivity activity;
    private SimpleDraweeView thumbView;
    private TextView nameView;

    public TopicItemViewHolder(TopicListActivity topicListActivity, View view) {
        super(view);
        this.activity = topicListActivity;
        this.thumbView = (SimpleDraweeView) view.findViewById(R.id.topic_item_simple_drawee_view);
        this.nameView = (TextView) view.findViewById(R.id.topic_item_topic_name);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int adapterPosition = getAdapterPosition();
        // The position is checked against the activity's list before use, because
        // getAdapterPosition may be NO_POSITION or stale while the list is being updated.
        if (!CollectionUtils.isOutOfBounds(this.activity.topics, adapterPosition)) {
            // The report is submitted before the null check, so taps on a null entry are still
            // counted.
            DataReporter.getInstance().submit(ReportInfo.create(6, 2));
            stMetaTopic metaTopic = this.activity.topics.get(adapterPosition);
            if (metaTopic != null) {
                this.activity.startActivity(new Intent(this.activity, TopicDetailActivity.class).putExtra("topic_id", metaTopic.id));
            }
        }
    }

    final void bind(stMetaTopic metaTopic) {
        String str = "";
        // A null thumbUrl2 becomes an empty string; metaTopic itself must be non-null, which
        // onBindViewHolder ensures.
        this.thumbView.setImageURI(Uri.parse(metaTopic.thumbUrl2 == null ? str : metaTopic.thumbUrl2));
        this.nameView.setText(metaTopic.name);
    }
}
