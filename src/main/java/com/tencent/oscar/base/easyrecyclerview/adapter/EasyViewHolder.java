package com.tencent.oscar.base.easyrecyclerview.adapter;

import android.view.View;

/**
 * A data row that shows its data in bind.
 */
public class EasyViewHolder<M> extends EasyRecyclerViewHolder<M> {

    public EasyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(M data, int position) {
        bind(data, position);
    }

    public void bind(M data, int position) {
    }
}
