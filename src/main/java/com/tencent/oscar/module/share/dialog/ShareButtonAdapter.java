/*
 * Turns a list of ShareItem into icon-and-label buttons inside a RecyclerView. Each holder is
 * inflated from item_share_btn and filled from the item at its position. A tap travels through the
 * holder to the package-visible itemClickListener, which ShareDialog sets.
 */
package com.tencent.oscar.module.share.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.oscar.R;

import java.util.List;

public class ShareButtonAdapter extends RecyclerView.Adapter<ShareButtonViewHolder> {

    private LayoutInflater inflater;


    /**
     * Kept as the passed list, not a copy, so getItemCount and binding follow that list; a change
     * to it still needs a RecyclerView notify call before the screen updates.
     */
    private List<ShareItem> items;

    /**
     * Package-visible so ShareButtonViewHolder can read it at tap time; it stays null until set,
     * and the holder checks for that.
     */
    ItemClickListener itemClickListener;

    public ShareButtonAdapter(Context context, List<ShareItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }


    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ShareButtonViewHolder holder, int position) {
        bindShareButton(holder, position);
    }

    @Override
    public ShareButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareButton(parent, viewType);
    }

    public ShareButtonViewHolder createShareButton(ViewGroup parent, int type) {
        // Passing the adapter lets the holder read the current listener on each tap; attachToRoot
        // is false because RecyclerView adds the view itself.
        return new ShareButtonViewHolder(ShareButtonAdapter.this, inflater.inflate(R.layout.item_share_btn, parent, false));
    }

    /**
     * position must be a valid index into items, as RecyclerView provides.
     */
    public void bindShareButton(ShareButtonViewHolder h, int position) {
        ShareItem shareItem = items.get(position);
        h.iconView.setImageResource(shareItem.getIconRes());
        h.labelText.setText(shareItem.getLabel());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
