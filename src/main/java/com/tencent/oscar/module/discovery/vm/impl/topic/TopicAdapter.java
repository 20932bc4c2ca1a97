/*
 * Lists topic banners below a header row. Adapter position 0 is the header, and position p above 0
 * shows banner p minus 1. The count is therefore the banner count plus one, or zero when no list
 * is set. Banner rows cycle through three icon backgrounds and hide the divider under the last
 * banner. Two view types stop header and banner views from being recycled into each other.
 */
package com.tencent.oscar.module.discovery.vm.impl.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.BannerOpdata;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter {
    /**
     * The inflater is built from the application context, not from the parent view's context.
     */
    private LayoutInflater inflater = LayoutInflater.from(LifePlayApplication.get());
    private ArrayList<BannerOpdata> items;

    public void setItems(ArrayList<BannerOpdata> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The header is inflated fresh on every call instead of reusing convertView.
            convertView = inflater.inflate(R.layout.item_secondary_topic_header, null);
        } else {
            // From here on, position indexes the banner list rather than the adapter, and getItem
            // receives this shifted index.
            position -= 1;
            BannerOpdata banner = (BannerOpdata) getItem(position);
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_secondary_topic, null);
                TopicViewHolder newHolder = new TopicViewHolder(this);
                newHolder.nameView = convertView.findViewById(R.id.topic_name);
                newHolder.detailView = convertView.findViewById(R.id.topic_detail);
                newHolder.iconView = convertView.findViewById(R.id.topic_icon);
                newHolder.dividerView = convertView.findViewById(R.id.line);
                convertView.setTag(newHolder);
            }

            TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
            // Banner indices 0, 3, 6 get icon a, indices 1, 4, 7 get icon b, and the rest get icon
            // c.
            if (position % 3 == 0) {
                holder.iconView.setBackgroundResource(R.drawable.icon_discovery_topic_a);
            } else if (position % 3 == 1) {
                holder.iconView.setBackgroundResource(R.drawable.icon_discovery_topic_b);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.icon_discovery_topic_c);
            }
            if (banner != null) {
                holder.nameView.setText(banner.name);
                holder.detailView.setText(banner.detail);
            }
            // With three banners, only index 2 hides its divider.
            if (position == items.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // 最前添加一个替代header
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range index or an unset list yields null, and getView then leaves the row's
        // text as it was.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
