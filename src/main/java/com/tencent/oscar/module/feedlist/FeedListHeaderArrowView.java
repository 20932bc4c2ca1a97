/*
 * Header row with an arrow image that the fragment uses to collapse or expand the extra post
 * headers. arrowState holds whether those headers are expanded. setArrowState mirrors it into the
 * image's selected state, and ArrowClickListener reads it through getArrowState to choose the
 * action.
 */
package com.tencent.oscar.module.feedlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.adapter.EasyRecyclerHeader;

public class FeedListHeaderArrowView extends RelativeLayout implements EasyRecyclerHeader {

    View.OnClickListener arrowClickListener;
    private final String TAG = FeedListHeaderArrowView.class.getSimpleName();
    private ImageView arrowImage;
    private View rootView;
    private boolean arrowState = false;

    public FeedListHeaderArrowView(android.content.Context context) {
        super(context);
    }

    public FeedListHeaderArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedListHeaderArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflating into this view returns this same view, so rootView is the header itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_feed_list_header_arrow, this);
        arrowImage = (ImageView) rootView.findViewById(R.id.feed_list_feed_posting_arrow_image);
        return rootView;
    }

    @Override
    public void bindView(View headerView) {
        // Clicks are wired only if setOnArrowClick ran before binding; the handler is a
        // HeaderArrowClickListener built on this view.
        if (headerView != null && arrowClickListener != null) {
            headerView.setOnClickListener(new HeaderArrowClickListener(this));
        }
    }

    public void setOnArrowClick(OnClickListener onClickListener) {
        this.arrowClickListener = onClickListener;
    }

    public void setArrowState(boolean state) {
        this.arrowState = state;

        // Before createView the image is null, and only the flag is stored.
        if (arrowImage != null) {
            if (this.arrowState) {
                arrowImage.setSelected(true);
            } else {
                arrowImage.setSelected(false);
            }
        }
    }

    public boolean getArrowState() {
        return arrowState;
    }

}
