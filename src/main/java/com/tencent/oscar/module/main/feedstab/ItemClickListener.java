/*
 * Callback that receives the position of a tapped grid item.
 */
package com.tencent.oscar.module.main.feedstab;

public interface ItemClickListener {
    void onItemClick(int position);
}
