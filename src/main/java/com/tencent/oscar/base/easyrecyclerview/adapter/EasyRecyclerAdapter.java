package com.tencent.oscar.base.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with header rows above them and one optional
 * footer row below: the load-more footer (asks its LoadMoreCallback for the next page when it
 * comes into view, once per page), or the error footer.
 * <p>
 * Adapter positions: headers first, then the items, then the footer. Item clicks are reported
 * with the item's position in the data.
 */
public abstract class EasyRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each header gets its own view type when added, counting up from HEADER_TYPE_BASE; item types come from getViewType.
     */
    private static final int HEADER_TYPE_BASE = -1000;
    private static final int FOOTER_TYPE = -2000;
    private static final int FOOTER_ERROR_TYPE = -2001;

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_ERROR = 2;

    protected final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<EasyRecyclerHeader> headers = new ArrayList<>();
    /**
     * Each header makes its view once; a new holder for it reuses that view.
     */
    private final IdentityHashMap<EasyRecyclerHeader, View> headerViews = new IdentityHashMap<>();
    private final IdentityHashMap<EasyRecyclerHeader, Integer> headerTypes = new IdentityHashMap<>();
    private int nextHeaderType = HEADER_TYPE_BASE;

    private ItemClickListener itemClickListener;

    private int footerState = FOOTER_NONE;
    private int moreLayoutRes;
    private int errorLayoutRes;
    private LoadMoreCallback loadMoreCallback;
    /**
     * Set when the callback has been asked; cleared when items arrive.
     */
    private boolean loadingMore;
    private boolean emptyShown;

    public EasyRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract EasyRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * The view type of the item at data position; 0 unless overridden.
     */
    public int getViewType(int position) {
        return 0;
    }

    // ---- items

    public void add(T item) {
        if (item != null) {
            items.add(item);
        }
        onItemsChanged();
    }

    public void addAll(Collection<? extends T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        onItemsChanged();
    }

    public void addFeeds(Collection<? extends T> feeds) {
        addAll(feeds);
    }

    public void remove(T item) {
        if (items.remove(item)) {
            onItemsChanged();
        }
    }

    public void clear() {
        items.clear();
        onItemsChanged();
    }

    public void clearItems() {
        clear();
    }

    /**
     * The live list of items (headers and footer not included).
     */
    public List<T> getData() {
        return items;
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The number of items (headers and footer not counted).
     */
    public int getCount() {
        return items.size();
    }

    private void onItemsChanged() {
        loadingMore = false;
        emptyShown = false;
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    // ---- headers

    public void addHeader(EasyRecyclerHeader header) {
        if (header != null && !headers.contains(header)) {
            headers.add(header);
            headerTypes.put(header, nextHeaderType++);
            notifyDataSetChanged();
        }
    }

    public void appendHeader(EasyRecyclerHeader header) {
        addHeader(header);
    }

    public void removeHeader(EasyRecyclerHeader header) {
        if (headers.remove(header)) {
            headerViews.remove(header);
            headerTypes.remove(header);
            notifyDataSetChanged();
        }
    }

    public EasyRecyclerHeader getHeader(int index) {
        return index >= 0 && index < headers.size() ? headers.get(index) : null;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void clearHeaders() {
        if (!headers.isEmpty()) {
            headers.clear();
            headerViews.clear();
            headerTypes.clear();
            notifyDataSetChanged();
        }
    }

    // ---- footer

    /**
     * Shows moreLayoutRes below the items; when it comes into view, callback is asked for more.
     */
    public void setLoadMoreFooter(int moreLayoutRes, LoadMoreCallback callback) {
        this.moreLayoutRes = moreLayoutRes;
        this.loadMoreCallback = callback;
        this.footerState = FOOTER_MORE;
        this.loadingMore = false;
        notifyDataSetChanged();
    }

    public void setMoreFooter(int moreLayoutRes, LoadMoreCallback callback) {
        setLoadMoreFooter(moreLayoutRes, callback);
    }

    /**
     * There is nothing more to load: the footer goes away until setLoadMoreFooter is called again.
     */
    public void setLoadFinished() {
        footerState = FOOTER_NONE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * The layout shown as footer by showError.
     */
    public void setErrorLayout(int errorLayoutRes) {
        this.errorLayoutRes = errorLayoutRes;
    }

    /**
     * Loading failed: the error layout (if set) replaces the load-more footer.
     */
    public void showError() {
        footerState = errorLayoutRes != 0 ? FOOTER_ERROR : FOOTER_NONE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Asks the list to show its empty view while there are no items.
     */
    public void showEmptyLayout() {
        emptyShown = true;
        notifyDataSetChanged();
    }

    public boolean isEmptyLayoutShown() {
        return emptyShown && items.isEmpty();
    }

    // ---- clicks

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }

    // ---- RecyclerView.Adapter

    private boolean hasFooter() {
        return (footerState == FOOTER_MORE && moreLayoutRes != 0) || footerState == FOOTER_ERROR;
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return headerTypes.get(headers.get(position));
        }
        int dataPosition = position - headers.size();
        if (dataPosition >= items.size()) {
            return footerState == FOOTER_ERROR ? FOOTER_ERROR_TYPE : FOOTER_TYPE;
        }
        return getViewType(dataPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE || viewType == FOOTER_ERROR_TYPE) {
            int res = viewType == FOOTER_ERROR_TYPE ? errorLayoutRes : moreLayoutRes;
            View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            return new FullSpanHolder(view);
        }
        EasyRecyclerHeader header = headerForType(viewType);
        if (header != null) {
            View view = headerViews.get(header);
            if (view == null) {
                view = header.createView(parent);
                headerViews.put(header, view);
            }
            if (view.getParent() != null) {
                // A header view inflated into itself is reused: detach it first.
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new FullSpanHolder(view);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    private EasyRecyclerHeader headerForType(int viewType) {
        for (EasyRecyclerHeader header : headers) {
            Integer type = headerTypes.get(header);
            if (type != null && type == viewType) {
                return header;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).bindView(holder.itemView);
            return;
        }
        final int dataPosition = position - headers.size();
        if (dataPosition >= items.size()) {
            if (footerState == FOOTER_MORE && !loadingMore && loadMoreCallback != null) {
                loadingMore = true;
                loadMoreCallback.onLoadMore();
            }
            return;
        }
        EasyRecyclerViewHolder<T> itemHolder = (EasyRecyclerViewHolder<T>) holder;
        itemHolder.bindItem(items.get(dataPosition), dataPosition);
        if (itemClickListener != null) {
            itemHolder.itemView.setOnClickListener(new ItemClick(itemHolder));
        }
    }

    private final class ItemClick implements View.OnClickListener {
        private final RecyclerView.ViewHolder holder;

        ItemClick(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition() - headers.size();
            if (itemClickListener != null && position >= 0 && position < items.size()) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Holds a header or footer; in a staggered grid it spans all columns.
     */
    private static final class FullSpanHolder extends RecyclerView.ViewHolder {
        FullSpanHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams full = lp == null
                    ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new StaggeredGridLayoutManager.LayoutParams(lp);
            full.setFullSpan(true);
            itemView.setLayoutParams(full);
        }
    }
}
