/*
 * Caches the child views of one banner row, stored as the row's tag so a recycled row skips
 * repeated view lookups.
 */
package com.tencent.oscar.module.discovery.vm.impl.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TopicViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView detailView;
    public View dividerView;

    final TopicAdapter adapter;

    protected TopicViewHolder(TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
