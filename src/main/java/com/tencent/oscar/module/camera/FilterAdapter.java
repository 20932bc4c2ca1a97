package com.tencent.oscar.module.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.module.camera.filter.CameraFilter;
import com.tencent.xffects.model.FilterDesc;

import java.util.List;

/**
 * A filter bar. It lists either the camera's built-in filters (CameraFilter, the original-show
 * screen) or filter materials (FilterDesc, the theme screen). A tap selects the cell and tells the
 * listener its position; tapping the selected cell again tells it again.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    private final List<?> filters;
    private int selectedIndex;
    private OnFilterSelectedListener listener;

    public FilterAdapter(List<CameraFilter> filters, int selectedIndex) {
        this.filters = filters;
        this.selectedIndex = selectedIndex;
    }

    public FilterAdapter(Context context, List<FilterDesc> filters, int selectedIndex) {
        this.filters = filters;
        this.selectedIndex = selectedIndex;
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected position, as the download events compare it. */
    public int getCurrentIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        int previous = selectedIndex;
        selectedIndex = index;
        if (previous >= 0 && previous < filters.size()) {
            notifyItemChanged(previous);
        }
        if (index >= 0 && index < filters.size()) {
            notifyItemChanged(index);
        }
    }

    /** The filter material at position; null for a bad position or a built-in camera filter. */
    public FilterDesc getItem(int position) {
        if (position < 0 || position >= filters.size()) {
            return null;
        }
        Object item = filters.get(position);
        return item instanceof FilterDesc ? (FilterDesc) item : null;
    }

    /** The position of the filter with this name or key, or -1. */
    public int indexOf(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < filters.size(); i++) {
            Object item = filters.get(i);
            String key = item instanceof FilterDesc ? ((FilterDesc) item).name : ((CameraFilter) item).key;
            if (id.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new FilterItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Object item = filters.get(position);
        boolean selected = position == selectedIndex;
        if (item instanceof FilterDesc) {
            FilterDesc desc = (FilterDesc) item;
            String title = TextUtils.isEmpty(desc.description) ? desc.name : desc.description;
            holder.view.bindItem(title, desc.thumbnail, selected);
        } else {
            CameraFilter filter = (CameraFilter) item;
            holder.view.bind(filter.nameRes, filter.thumbRes, selected);
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelectedIndex(pos);
                if (listener != null) {
                    listener.onFilterSelected(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final FilterItemView view;

        Holder(FilterItemView view) {
            super(view);
            this.view = view;
        }
    }
}
