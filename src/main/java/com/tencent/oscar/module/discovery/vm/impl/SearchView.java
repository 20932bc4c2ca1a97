/*
 * A list header view that fills itself with the add-friends layout when createView is called and
 * handles a tap through a click listener built with this view. A search listener given through its
 * setter is stored in a field; bindView does nothing.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.adapter.HeaderViewHolder;

public class SearchView extends FrameLayout implements HeaderViewHolder {

    DiscoverySearchListener listener;
    private View headerView;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        // Passing this as root attaches the layout to this view, so inflate returns this view
        // itself. headerView and the click target are therefore the whole header, and the
        // viewGroup argument is not used.
        this.headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.discovery_header_add_friends, this);
        this.headerView.setOnClickListener(new SearchClickListener(this));
        return headerView;
    }

    @Override
    public void bindView(View view) {

    }


    public void setClickDiscoverySearchListsner(DiscoverySearchListener listener) {
        this.listener = listener;
    }
}
