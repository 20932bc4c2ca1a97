package com.tencent.oscar.module.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.module.camera.FilterItemView;
import com.tencent.oscar.module.camera.filter.FilterItem;

import java.util.List;

/**
 * The filter bar of the music-show screen. Each FilterItem names its filter: its key, name
 * resource, thumbnail, filter id and params[0] its parameter.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final List<FilterItem> items;
    private OnFilterSelectListener listener;

    public FilterAdapter(List<FilterItem> items) {
        this.items = items;
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    /** Marks position as the one selected; -1 clears the selection. */
    public void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            boolean selected = i == position;
            if (items.get(i).selected != selected) {
                items.get(i).selected = selected;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new FilterItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FilterItem item = items.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                select(pos);
                if (listener != null) {
                    listener.onFilterItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(FilterItemView view) {
            super(view);
        }

        void bind(FilterItem item) {
            ((FilterItemView) itemView).bindItem(item.nameRes, item.thumbRes, item.selected);
        }
    }
}
