/*
 * Base row holder: every click on the whole item view is forwarded to onItemClick through
 * HolderClickListener, and subclasses fill the row in bind.
 */
package com.tencent.oscar.module.library.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ClickableHolder extends RecyclerView.ViewHolder {

    public ClickableHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new HolderClickListener(this));
    }

    public abstract void bind(int position);

    public abstract void onItemClick(View v);

}
