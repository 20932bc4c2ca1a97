package com.tencent.oscar.base.easyrecyclerview.adapter;

import android.view.View;

/**
 * A data row holder that view-caching holders build on.
 */
public class BaseViewHolder<M> extends EasyViewHolder<M> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
