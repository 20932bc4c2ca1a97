/*
 * Opens the feed a chat item points to when its row is tapped, then reports the tap, launching
 * through the adapter context reached via the holder.
 */
package com.tencent.oscar.module.main.message;

import CALNEBEX.stMetaChatItem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.oscar.module.comment.CommentActivity;
import com.tencent.oscar.module.feed.detail.NewFeedDetailActivity;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

class FeedClickListener implements View.OnClickListener {

    final MessageViewHolder holder;
    final stMetaChatItem item;

    FeedClickListener(MessageViewHolder holder, stMetaChatItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A row with no feed id in info1 does nothing, neither launching nor reporting.
        if (!TextUtils.isEmpty(item.info1)) {
            Intent intent = new Intent();
            // Types 31 and 33 open the comment screen; every other type, such as 32, opens the
            // feed detail screen.
            if (item.type == 31 ||
                    item.type == 33) {
                intent.setClass(holder.adapter.context, CommentActivity.class);
            } else {
                intent.setClass(holder.adapter.context, NewFeedDetailActivity.class);
            }

            // The same info1 value goes to either screen as the feed_id extra.
            intent.putExtra("feed_id", item.info1);
            holder.adapter.context.startActivity(intent);
            ReportInfo reportInfo;
            // Type 32 reports with second code 5; all others, including 31 and 33, use 6.
            if (item.type == 32) {
                reportInfo = ReportInfo.create(12, 5);
            } else {
                reportInfo = ReportInfo.create(12, 6);
            }
            DataReporter.getInstance().submit(reportInfo);
        }
    }
}
