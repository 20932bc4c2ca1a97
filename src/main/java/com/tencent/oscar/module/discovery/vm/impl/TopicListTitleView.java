/*
 * A list header view that, when createView is called, inflates the topic list title layout into
 * itself and returns it; bindView does nothing.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.adapter.HeaderViewHolder;

public class TopicListTitleView extends LinearLayout implements HeaderViewHolder {

    private View headerView;

    public TopicListTitleView(Context context) {
        super(context);
    }

    public TopicListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicListTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        // With this as root the layout is attached here and inflate returns this view, so the
        // returned header is this view itself.
        this.headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_discovery_topic_list_title, this);
        return headerView;
    }

    @Override
    public void bindView(View view) {

    }
}
