package com.tencent.oscar.module.material;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaUgcImage;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.NumberFormatter;

/**
 * The friends' feeds of the header grid: the first two while folded, all once expanded. Each cell
 * shows the cover, title and play count; a tap goes to the header's listener.
 */
class FeedGridAdapter extends BaseAdapter {
    static final int FOLDED_COUNT = 2;

    private final MaterialDetailFeedGridHeaderView header;

    FeedGridAdapter(MaterialDetailFeedGridHeaderView header) {
        this.header = header;
    }

    @Override
    public int getCount() {
        if (header.feeds == null) {
            return 0;
        }
        return header.expanded ? header.feeds.size() : Math.min(FOLDED_COUNT, header.feeds.size());
    }

    @Override
    public stMetaFeed getItem(int position) {
        return header.feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_feed_grid_item_layout, parent, false);
        }
        final stMetaFeed feed = getItem(position);
        SimpleDraweeView cover = (SimpleDraweeView) view.findViewById(R.id.material_feed_grid_simple_drawee_view);
        TextView title = (TextView) view.findViewById(R.id.material_feed_grid_text_1);
        TextView playCount = (TextView) view.findViewById(R.id.material_feed_grid_text_3);
        String coverUrl = "";
        if (!ListUtils.isEmpty(feed.images)) {
            stMetaUgcImage image = feed.images.get(0);
            if (image != null) {
                coverUrl = image.url;
            }
        }
        cover.setImageURI(Uri.parse(coverUrl));
        title.setText(feed.wording);
        playCount.setText(NumberFormatter.formatCount(feed.playNum));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (header.friendsFeedClickListener != null) {
                    header.friendsFeedClickListener.onFeedClick(feed, position);
                }
            }
        });
        return view;
    }
}
