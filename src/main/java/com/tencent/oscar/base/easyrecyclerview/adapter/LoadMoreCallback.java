package com.tencent.oscar.base.easyrecyclerview.adapter;

/**
 * Asked for the next page when the load-more footer comes into view.
 */
public interface LoadMoreCallback {

    void onLoadMore();
}
