/*
 * Receives the adapter position of a clicked feed grid cell.
 */
package com.tencent.oscar.module.main.profile;

public interface FeedItemClickCallback {
    void onItemClick(int position);
}
