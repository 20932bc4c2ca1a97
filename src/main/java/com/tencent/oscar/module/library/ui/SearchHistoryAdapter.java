/*
 * RecyclerView adapter that lists past search words followed by one clear-history row. The item
 * count is the history size plus one. The last position gets view type 0 and a clear row wired to
 * ClearHistoryClickListener, and every other position gets a HistoryItemHolder whose tag holds its
 * word for HistoryItemClickListener. Both listeners call back through the public listener field,
 * so it must be set before any row is clicked.
 */
package com.tencent.oscar.module.library.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.module.library.search2.SearchActionListener;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {
    public List<String> history = new ArrayList<>();
    public SearchActionListener listener;

    /**
     * Replaces the list by reference, with null becoming empty; nothing is notified here, so the
     * caller must refresh the view.
     */
    public void setHistory(List<String> list) {
        this.history = list;
        if (this.history == null) {
            this.history = new ArrayList<>();
        }
    }

    public List<String> getHistory() {
        return history;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three words give four rows; positions 0 to 2 are type 1 words and position 3 is
        // the type 0 clear row. An empty history gives only the clear row.
        return position == history.size() ? 0 : 1;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryHolder holder;
        switch (viewType) {
            case 0: {
                holder = new HistoryHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_item_clear, parent, false));
                break;
            }
            default: {
                holder = new HistoryItemHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_item, parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        if (holder instanceof HistoryItemHolder) {
            HistoryItemHolder itemHolder = (HistoryItemHolder) holder;
            itemHolder.wordView.setText(history.get(position));
            itemHolder.itemView.setTag(history.get(position));
            itemHolder.itemView.setOnClickListener(new HistoryItemClickListener(this));
            // Only the first word row shows its top divider; every other row hides it with GONE.
            itemHolder.itemView.findViewById(R.id.top_divider)
                    .setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.itemView.setOnClickListener(new ClearHistoryClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return history.size() + 1;
    }

    public void setListener(SearchActionListener listener) {
        this.listener = listener;
    }
}
