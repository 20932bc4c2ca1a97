package com.tencent.oscar.base.easyrecyclerview.adapter;

/**
 * A header row of the feed list adapter; see HeaderViewHolder.
 */
public interface EasyRecyclerHeader extends HeaderViewHolder {
}
