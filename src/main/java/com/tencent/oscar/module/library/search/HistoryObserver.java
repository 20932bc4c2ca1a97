/*
 * Watches the history adapter. On each full change it saves the activity's searchResults map as
 * history words for its material type, then refreshes the history section's visibility.
 */
package com.tencent.oscar.module.library.search;

import android.support.v7.widget.RecyclerView;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.utils.SearchUtils;

/**
 * 监测搜索历史变化的Adapter的observer，通过{@link RecyclerView.AdapterDataObserver#onChanged()}实现
 */
class HistoryObserver extends RecyclerView.AdapterDataObserver {
    final SearchActivity activity;

    HistoryObserver(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        LifePlayApplication.getSearchBusiness().saveHistoryWords(SearchUtils.cacheToList(activity.searchResults), activity.materialType);
        activity.refreshHistoryVisibility();
    }
}
