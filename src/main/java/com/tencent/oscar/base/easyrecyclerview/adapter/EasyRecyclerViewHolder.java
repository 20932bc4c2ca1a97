package com.tencent.oscar.base.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A data row of an EasyRecyclerAdapter; the adapter calls bindItem with the row's data.
 */
public class EasyRecyclerViewHolder<M> extends RecyclerView.ViewHolder {

    public EasyRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows data, the item at data position (headers not counted).
     */
    public void bindItem(M data, int position) {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }
}
